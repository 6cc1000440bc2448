/*
 * Runs the sign-in screen: a two-page ViewSwitcher where the user first names an organisation and
 * then enters credentials or picks one of that organisation's SSO providers. Clicks and editor
 * actions pass input to the shared LoginManager singleton, and results come back as sticky
 * EventBus events that show or clear errors, dismiss progress or open the EULA dialog. onCreate
 * binds every view only when the device counts as a large screen; fatalCreateError records the
 * opposite case, and onResume and onActivityResult return early on it. onResume also forwards an
 * already signed-in user to ModuleListScreen, requests permissions and finishes an SSO redirect
 * delivered as a custom-scheme intent.
 */
package com.welvavex.unity.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import com.google.android.material.snackbar.Snackbar
import com.brasario.px.mobile.BrasarioPX
import com.welvavex.common.Platform
import com.welvavex.common.model.global.OrganisationSsoConfig
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.eula.EulaResponseEvent
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.LoginManager
import com.welvavex.unity.ui.ModuleListScreen
import com.welvavex.unity.ui.applyBottomInsets
import com.welvavex.unity.ui.settings.DataPrefsFragment
import com.welvavex.unity.ui.settings.SettingsActivity
import com.welvavex.util.android.CrashHandler
import com.welvavex.util.android.PermissionHelper
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException
import com.welvavex.util.arcgis.GeodatabaseCache
import com.welvavex.unity.util.ArcGisLicenseChecker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * [LoginActivity] lets the user pick an organisation and sign in, including through the
 * organisation's SSO providers.
 */
class LoginActivity : BaseFragmentActivity(), EulaDialogFragment.EulaAcceptedListener {
    /**
     * Shared by both pages: showErrors and clearErrors always write this label and
     * organisationErrorLabel together, so the message appears on whichever page is visible.
     */
    private var credentialsErrorLabel: TextView? = null

    private var usernameEditText: EditText? = null
    private var passwordEditText: EditText? = null

    private var organisationErrorLabel: TextView? = null
    private var organisationEditText: EditText? = null
    private var organisationNameLabel: TextView? = null
    private var submitButton: View? = null

    /**
     * Assigned only in onCreate after the fatalCreateError guard, so populateSsoButtons must not
     * run on the fatalCreateError path or this lateinit read throws.
     */
    private lateinit var ssoButtonsContainer: LinearLayout
    private var ssoLoginLayout: LinearLayout? = null
    private var ssoLoginDivider: LinearLayout? = null

    /**
     * Holds exactly two pages; one is tagged tag_login_organisation_view. Because nextView is the
     * hidden page, a nextView with that tag means the credentials page is on screen.
     */
    private var viewSwitcher: ViewSwitcher? = null
    /**
     * The left pair animates the move to the credentials page and the right pair the move back to
     * the organisation page; each transition sets both before showNext.
     */
    private var slideInLeft: Animation? = null
    private var slideOutLeft: Animation? = null
    private var slideInRight: Animation? = null
    private var slideOutRight: Animation? = null
    private var credentialsContainer: LinearLayout? = null

    /**
     * True when State.session reports a non-large screen; onCreate then returns before loading
     * animations or binding views, leaving these fields null.
     */
    private var fatalCreateError: Boolean = false

    private val ssoLoginButtonPressed = View.OnClickListener { v: View ->
        onSsoButtonClicked(v)
    }

    /**
     * Makes the provider section visible, then inflates one button into ssoButtonsContainer
     * without attaching it (attachToRoot false) so addView attaches it once. The idpId tag is read
     * back as a Long in onSsoButtonClicked to find the matching config.
     */
    private fun addSsoLoginButton(provider_name: String?, idpId: Long) {
        ssoLoginLayout?.visibility = View.VISIBLE
        val layoutInflater = LayoutInflater.from(this)
        val button = layoutInflater.inflate(R.layout.sso_login_button_view, ssoButtonsContainer, false)
        button as Button
        button.text = getString(R.string.sso_login_button_text, provider_name)
        button.tag = idpId
        button.setOnClickListener(ssoLoginButtonPressed)
        ssoButtonsContainer.addView(button)
    }

    /**
     * Rebuilds the SSO buttons from the cache entry keyed by the current organisation's
     * description. Hiding the section and removing old buttons first keeps repeat calls from
     * duplicating buttons and leaves the section hidden when no provider is found: two configs
     * give two buttons and a visible section, none gives nothing shown.
     */
    private fun populateSsoButtons() {
        ssoLoginLayout?.visibility = View.GONE
        ssoButtonsContainer.removeAllViews()
        val organisationManager = OrganisationManager
        val currentOrganisation = organisationManager.getCurrentOrganisation()
        if (currentOrganisation != null) {
            val ssoConfigCache = organisationManager.getSsoConfigCache()
            val ssoConfigList = ssoConfigCache.get(currentOrganisation.description)
            ssoConfigList?.forEach {
                AppLog.logInfo("Adding Login button for provider ${it.providerName}")
                addSsoLoginButton(it.providerName, it.idpId)
            }
        }
    }

    private fun clearErrors() {
        organisationErrorLabel?.text = ""
        organisationErrorLabel?.visibility = View.GONE
        credentialsErrorLabel?.text = ""
        credentialsErrorLabel?.visibility = View.GONE
    }

    /**
     * Hides the soft keyboard if a view has focus, then passes the trimmed organisation name to
     * LoginManager; results arrive later as events, not as a return value.
     */
    @SuppressLint("WrongConstant")
    private fun submitOrganisation() {
        currentFocus?.apply {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }

        // The trim predicate drops every leading and trailing character at or below a space,
        // control characters included, so "  North Depot\n" becomes "North Depot".
        val organisationName = findViewById<EditText>(R.id.login_screen_organisation).text.toString().trim { it <= ' ' }
        LoginManager.instance?.switchOrganisation(organisationName)
    }

    private fun showErrors(errorMessage: String) {
        organisationErrorLabel?.text = errorMessage
        organisationErrorLabel?.visibility = View.VISIBLE
        credentialsErrorLabel?.text = errorMessage
        credentialsErrorLabel?.visibility = View.VISIBLE
    }

    /**
     * Passed to the screen-tracking call at the start of onResume.
     */
    fun getScreenName(): String {
        return "LoginScreen"
    }

    /**
     * Shows the given organisation name in the organisation field and label.
     */
    fun setOrganisation(organisationName: String?) {
        organisationEditText?.setText(organisationName)
        organisationNameLabel?.text = organisationName
    }

    /**
     * Only the username is trimmed; the password is passed exactly as typed. Errors are cleared
     * first so a stale message does not stay while the new attempt runs.
     */
    private fun submitCredentials() {
        clearErrors()
        val username = usernameEditText?.text.toString().trim { it <= ' ' }
        LoginManager.instance?.loginWithCredentials(username, passwordEditText?.text.toString())
    }

    /**
     * Shows the organisation view (showDefault) or the credentials view of the current
     * organisation.
     */
    fun switchView(showDefault: Boolean) {
        val organisationShowing = viewSwitcher?.nextView?.tag != getString(R.string.tag_login_organisation_view)
        if (showDefault != organisationShowing) {
            viewSwitcher?.inAnimation = if (showDefault) slideInRight else slideInLeft
            viewSwitcher?.outAnimation = if (showDefault) slideOutRight else slideOutLeft
            viewSwitcher?.showNext()
        }
        if (!showDefault) {
            populateSsoButtons()
        }
    }

    fun onOrganisationLookupStarted(organisationName: String?) {
    }

    fun onOrganisationLookupFinished(organisationName: String?) {
    }

    private fun onOrganisationNextClicked(view: View) {
        currentFocus?.apply {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
        submitOrganisation()
    }

    /**
     * Unlike switchView, this flips without checking which page is visible; it relies on being
     * wired to a button on the credentials page, so the flip always lands on the organisation
     * page.
     */
    private fun onChangeOrganisationClicked(view: View) {
        clearErrors()
        viewSwitcher?.inAnimation = slideInRight
        viewSwitcher?.outAnimation = slideOutRight
        viewSwitcher?.showNext()
    }

    /**
     * Only IME_ACTION_DONE submits. Returning false lets the editor also perform its default
     * handling of the action.
     */
    private fun onOrganisationEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                submitOrganisation()
            }
        }
        return false
    }

    /**
     * Clears errors only when the field holds text and the organisation error is showing; an empty
     * field keeps its error.
     */
    private fun onOrganisationFieldClicked(view: View) {
        val organisationName = organisationEditText!!.text
        if (organisationName.isNotEmpty()) {
            if (organisationErrorLabel?.visibility == View.VISIBLE) {
                clearErrors()
            }
        }
    }

    override fun launchSettingsView() {
        val intent: Intent = Intent(this, SettingsActivity::class.java)
        // Opens settings with request code 1; onActivityResult acts only on request code 2 with
        // result 10, which logs the session out.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns before calling super, so no result reaches the base class after the screen check
        // failed in onCreate.
        if (fatalCreateError) {
            return
        }

        if (requestCode == 2 && resultCode == 10) {
            State.session.logout(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // When the organisation page is hidden (the credentials page is showing), Back slides back
        // to the organisation page. Otherwise the normal back handling runs and the session is
        // logged out.
        if (viewSwitcher?.nextView?.tag ==
            this@LoginActivity.getString(R.string.tag_login_organisation_view)
        ) {
            viewSwitcher?.inAnimation = slideInRight
            viewSwitcher?.outAnimation = slideOutRight
            viewSwitcher?.showNext()
        } else {
            super.onBackPressed()
            State.session.logout(true)
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before anything else so failures during the remaining setup also reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(applicationContext))

        GeodatabaseCache.resetInstance()

        AppLog.logInfo("Display density: ${resources.displayMetrics.density}")
        // The licence check runs between the two configureLogFile calls; keep that order when
        // moving either call.
        App.configureLogFile("empty-arcgis-log-file")

        ArcGisLicenseChecker.checkLicense()

        App.configureLogFile("WelvavexUnity.txt")

        setContentView(R.layout.activity_login)

        // Creates the shared AndroidLoginManager only when none exists, so a recreated activity
        // reuses the existing manager and its state.
        var loginManager = LoginManager.instance
        if (loginManager == null) {
            loginManager = AndroidLoginManager()
            LoginManager.instance = loginManager
        }

        // Checked after setContentView and the login manager setup but before any view lookup; see
        // fatalCreateError for what depends on that order.
        fatalCreateError = !State.session.isLargeScreen()
        if (fatalCreateError) {
            return
        }

        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right)

        viewSwitcher = findViewById(R.id.login_view_switcher)
        credentialsErrorLabel = findViewById(R.id.login_error_label)

        organisationErrorLabel = findViewById(R.id.organisation_error_label)
        organisationEditText = findViewById(R.id.login_screen_organisation)
        organisationNameLabel = findViewById(R.id.organisation_name)

        ssoLoginLayout = findViewById(R.id.sss_login_layout)
        ssoButtonsContainer = findViewById(R.id.sso_buttons_container)

        credentialsContainer = findViewById(R.id.credentials_container)
        usernameEditText = findViewById(R.id.login_screen_username)
        passwordEditText = findViewById(R.id.login_screen_password)
        submitButton = findViewById(R.id.login_screen_submit_button)
        // Prefills the username and the last organisation from the default SettingsStore, with an
        // empty string when nothing is saved.
        usernameEditText?.setText(SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name, ""))
        submitButton?.setOnClickListener { submitCredentials() }

        val lastOrganisation =
            SettingsStore.getDefaultStore().getStringForIdOrDefault(R.string.pk_login_organisation, "")
        organisationEditText?.setText(lastOrganisation)
        organisationNameLabel?.text = lastOrganisation

        findViewById<View>(R.id.login_screen_next_button).setOnClickListener { view: View ->
            onOrganisationNextClicked(view)
        }
        findViewById<View>(R.id.change_organisation_button).setOnClickListener { view: View ->
            onChangeOrganisationClicked(
                view
            )
        }

        organisationEditText?.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
            onOrganisationEditorAction(view, actionId, event)
        }

        organisationEditText?.setOnClickListener { view: View ->
            onOrganisationFieldClicked(view)
        }

        organisationEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Same rule as onOrganisationFieldClicked: typing clears errors only when the field is
            // non-empty and the organisation error label is visible.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    val label = organisationErrorLabel
                    if (label != null && label.visibility == View.VISIBLE) {
                        clearErrors()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Pads the settings button for the bottom window insets.
        applyBottomInsets(findViewById(R.id.settings_button))

        // The second argument is true only on first creation, false when the activity is restored
        // from saved state.
        loginManager.onLoginStateChanged(this, savedInstanceState == null)
    }

    @Subscribe
    fun onEulaAcceptedEvent(event: EulaResponseEvent) {
        onEulaAccepted()
    }

    /**
     * Sticky events are removed on receipt so they are not delivered again when the subscriber
     * registers later. The dismissal is posted through Platform rather than run inline.
     */
    @Subscribe(sticky = true)
    fun onHideProgressEvent(event: LoginManager.HideProgressEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        Platform.getInstance<Platform>().post { dismissProgress() }
    }

    /**
     * A null message clears both error labels instead of showing text.
     */
    @Subscribe(sticky = true)
    fun onLoginErrorEvent(event: LoginManager.MessageEvent) {
        EventBus.getDefault().removeStickyEvent(event)

        val message = event.message
        if (message != null) {
            showErrors(message)
        } else {
            clearErrors()
        }
    }

    /**
     * Only ACTION_VIEW intents with data are handled; other new intents are dropped without
     * calling super or setIntent. For the app's custom scheme, an App.selectedDataPrefItem routes
     * the URI into settings on DataPrefsFragment with the intent attached as EXTRA_INTENT;
     * otherwise setIntent stores it so onResume completes the SSO redirect.
     */
    override fun onNewIntent(intent: Intent) {
        intent.let { newInnerIntent ->
            if (newInnerIntent.action == Intent.ACTION_VIEW && newInnerIntent.data != null) {
                if (newInnerIntent.scheme.equals("trimbleunity-app")) {
                    App.selectedDataPrefItem?.let {
                        val settingsIntent: Intent = Intent(this, SettingsActivity::class.java)
                        settingsIntent.putExtra(
                            "SHOW_EXTRA_FRAGMENT",
                            DataPrefsFragment::class.java.name
                        )
                        settingsIntent.putExtra(
                            Intent.EXTRA_INTENT,
                            newInnerIntent
                        )
                        startActivity(settingsIntent)
                    } ?: run {
                        setIntent(newInnerIntent)
                    }
                } else {
                    // Marks the intent with user id -1 before the base class sees it, then keeps
                    // it as the current intent.
                    intent.putExtra("EXTRA_CURRENT_USER_ID", -1L)
                    super.onNewIntent(intent)
                    setIntent(newInnerIntent)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LoginManager.instance?.unsubscribe()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grants: IntArray,) {
        super.onRequestPermissionsResult(requestCode, permissions, grants)

        // Code 100 matches the core request made in onResume and shows an indefinite snackbar when
        // denied; code 11 runs onAdalPermissionsResult through the handler's callback.
        if (requestCode == 100) {
            PermissionHelper.handlePermissionResult(this, requestCode, permissions, grants, R.string.core_permissions_denied, Snackbar.LENGTH_INDEFINITE, null)
        } else if (requestCode == 11) {
            PermissionHelper.handlePermissionResult(this, requestCode,permissions, grants,
                R.string.adal_permissions_denied, Snackbar.LENGTH_LONG) { onAdalPermissionsResult() }
        }
    }

    override fun onResume() {
        // Runs before super.onResume; screen tracking follows, so both happen even when the checks
        // below return early.
        AppLog.ignore(this, this::class.java.simpleName)
        super.onResume()

        BrasarioPX.with().screen(getScreenName());

        if (isFinishing){
            return;
        }
        if (fatalCreateError) {
            return
        }

        // Any positive user id means a user is already signed in; ModuleListScreen is started with
        // that id and the rest of this method is skipped.
        val appUserId = App.getCurrentUserId(null)
        if (appUserId > 0) {
            val intent: Intent = Intent(this, ModuleListScreen::class.java)
            intent.putExtra("EXTRA_CURRENT_USER_ID", appUserId)
            startActivity(intent)
            return
        }

        // A nextView tagged as the organisation view means the credentials page is showing; with
        // no current organisation that page cannot work, so the switcher returns to the
        // organisation page.
        val nextTag = viewSwitcher?.nextView?.tag as String
        val organisationManager = OrganisationManager
        val currentOrganisation = organisationManager.getCurrentOrganisation()

        if (currentOrganisation == null && nextTag == getString(R.string.tag_login_organisation_view)) {
            clearErrors()
            viewSwitcher?.inAnimation = slideInRight
            viewSwitcher?.outAnimation = slideOutRight
            viewSwitcher?.showNext()
        } else if (currentOrganisation != null) {
            populateSsoButtons()
        }

        LoginManager.instance?.onStart(this)
        // Storage permissions below API 30, legacy permissions from API 30 and notification
        // permissions from API 33; asked on every resume under request code 100.
        var permissions = PermissionHelper.storagePermissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = PermissionHelper.notificationPermissions
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = PermissionHelper.legacyPermissions
        }
        PermissionHelper.requestPermissions(this, permissions, R.string.core_permissions_denied, Snackbar.LENGTH_INDEFINITE, 100)

        // Completes an SSO redirect: an "error" query parameter or no stored config for the saved
        // provider name shows the generic SSO error, otherwise the intent and config go to
        // fetchArcgisOnlineCredentials. Nothing happens when no organisation is current.
        val currentIntent = this.intent
        currentIntent?.data?.let {
            if (this.intent?.scheme.equals("trimbleunity-app")) {
                clearErrors()
                var oauthError = this.intent?.data?.getQueryParameter("error")
                var prevSsoProvider =
                    SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_sso_provider_name.name, null)
                val organisation = currentOrganisation
                if (organisation != null) {
                    val ssoConfig: OrganisationSsoConfig? =
                        FormDefinitionStore.getSsoConfig(prevSsoProvider, organisation)
                    if (oauthError.isNullOrEmpty() && ssoConfig != null) {
                        AndroidLoginManager().fetchArcgisOnlineCredentials(this.intent, ssoConfig)
                    } else {
                        AndroidLoginManager().showLoginError(R.string.er_sso_login_unknown, "")
                    }
                }
            }
        }
    }

    /**
     * Consumes the sticky login-required event, then shows the EULA dialog under the tag
     * "EulaView".
     */
    @Subscribe(sticky = true)
    fun onShowEulaEvent(event: LoginManager.LoginRequiredEvent) {
        EventBus.getDefault().removeStickyEvent(event)

        EulaDialogFragment.newInstance().show(supportFragmentManager, "EulaView")
    }

    /**
     * Finds the config whose idpId matches the button tag, stores the login type and provider name
     * in State.session, then hands the config to LoginManager according to the provider type
     * string. Provider types other than the two listed do nothing.
     */
    private fun onSsoButtonClicked(view: View) {
        val idpProviderId = view.tag as Long
        val organisation = OrganisationManager.getCurrentOrganisation()
        val ssoConfigCache =
            OrganisationManager.getSsoConfigCache()
        val configList = ssoConfigCache.get(organisation?.description)
        val ssoDetails = configList.find { it.idpId == idpProviderId }
        ssoDetails?.let {
            when (it.providerType) {
                "Arcgis Online" -> {
                    State.session.setLoginType("Arcgis Online", it.providerName)
                    LoginManager.instance?.onSsoConfigFailure(it)
                }
                "Arcgis Enterprise" -> {
                    State.session.setLoginType("Arcgis Enterprise", it.providerName)
                    LoginManager.instance?.onSsoConfigSuccess(it)
                }
            }
        }
    }

    private fun onAdalPermissionsResult() {
        LoginManager.instance?.loginWithAzureSso()
    }

    override fun shouldInitialiseTMM(): Boolean {
        return false
    }

    /**
     * Reached from the dialog listener and the EulaResponseEvent subscriber. Only the two stored
     * SSO login types continue; their provider name comes from the setting saved as
     * pk_login_sso_provider_name.
     */
    override fun onEulaAccepted() {
        if (State.session.loginType == "Arcgis Online" ||
            State.session.loginType == "Arcgis Enterprise"
        ) {
            val organisationData = OrganisationManager.getCurrentOrganisation()
            val ssoProviderName: String =
                SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_sso_provider_name.name, null)
            val ssoConfig: OrganisationSsoConfig =
                FormDefinitionStore.getSsoConfig(ssoProviderName, organisationData)
            LoginManager.instance?.onSsoConfigFailure(ssoConfig)
        }
    }

    companion object {}

    /**
     * LoginManager sees sync completion only for a non-negative user id with a SUCCESS status; the
     * base class always receives the refresh afterwards.
     */
    override fun refresh(userId: Long, result: SimpleTaskResult?, summary: SyncSummary?, isBackground: Boolean) {
        if (userId >= 0 && result?.status ==  WebServiceException.ErrorStatus.SUCCESS){
            LoginManager.instance?.onSyncComplete(userId, summary)
        }
        super.refresh(userId, result, summary, isBackground)
    }
}
