package com.welvavex.unity.ui.rtu.site

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.RtuInstallExistSiteBinding
import com.welvavex.common.Platform
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.FlagListener
import com.welvavex.unity.forms.FormActionListener
import com.welvavex.unity.forms.SimpleCallback
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.ws.telog.RTUChannel
import com.welvavex.unity.ui.ConfirmDialogEvent
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.android.dialog.AlertDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SiteInstallActivity : BaseFragmentActivity() {

    private lateinit var binding: RtuInstallExistSiteBinding
    private lateinit var viewModel: RtuSiteViewModel

    /**
     * This function creates the [Observer] to observe [viewModel.fieldValidationErrorLiveData].
     * The [Observer] sets the view specific field validations in case the value is TRUE,
     * Otherwise clears all the field validations.
     */
    private fun createSiteErrorObserver() :  Observer<Boolean>{
        return object :Observer<Boolean>{
            override fun onChanged(fieldValidationError: Boolean) {
                if(fieldValidationError){
                    binding.selectSiteErrorLabel.visibility = View.VISIBLE
                    binding.selectSiteContainer.setBackgroundColor((Platform.getInstance() as AndroidPlatform).getPlatformConstant(R.color.inline_error_bg_color))
                    binding.rtuSelectSiteLabel.setTextColor((Platform.getInstance() as AndroidPlatform).getPlatformConstant(R.color.inline_error_color))
                    binding.rtuSelectSiteEditText.setBackgroundColor((Platform.getInstance() as AndroidPlatform).getPlatformConstant(R.color.inline_error_bg_color))
                } else {
                    binding.selectSiteErrorLabel.visibility = View.GONE
                    binding.selectSiteContainer.setBackgroundColor((Platform.getInstance() as AndroidPlatform).getPlatformConstant(R.color.coral_background))
                    binding.rtuSelectSiteLabel.setTextColor((Platform.getInstance() as AndroidPlatform).getPlatformConstant(R.color.text_coral_primary_normal))
                    binding.rtuSelectSiteEditText.setBackgroundColor((Platform.getInstance() as AndroidPlatform).getPlatformConstant(R.color.rtu_wizard_header_bg_color))
                }
            }
        }
    }

    /**
     * Function that creates the [Observer] that observes the [LiveData] [viewModel.autoMatchClickObserver].
     */
    private fun createAutoMatchObserver(): Observer<Boolean> {
        return object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                if(t) {
                    when{
                        ( viewModel.automatchJob?.isActive == true ) -> {
                            AppUiHelper.getInstance().startTask("Retrieving auto match details", -1, false)
                            viewModel.refreshUIOnAutomatch = true
                        }
                        // Cached results are keyed by the external id of the selected site's domain
                        // item. With no selected site the key is null, and this branch is skipped
                        // unless a null key was stored.
                        viewModel.autoMatchChannelAssignments[viewModel.selectedSiteDomainItemListItem?.domainItem?.externalDomainItemId] != null -> {
                            runAutoMatch(viewModel.autoMatchChannelAssignments[viewModel.selectedSiteDomainItemListItem?.domainItem?.externalDomainItemId], true)
                        }
                        else -> {
                            Platform.getInstance<Platform>().post{
                                AppUiHelper.getInstance().showDialog(DialogArgs<Any>(null, Platform.getInstance<Platform>().getStringById(R.string.auto_match_not_available)))
                            }
                        }
                    }
                    // This is reached only after a true value has been handled. A false value
                    // passes through onChanged with no action.
                    viewModel.autoMatchClickObserver.postValue(false)
                }
            }

        }
    }

    /**
     * This function creates the [Observer] to observe [viewModel.apiCallState].
     * Based on the [apiCallState] we will call the required functions.
     */
    private fun createApiCallStateObserver(): Observer<ExistingSiteInstallApiState> {
        return object : Observer<ExistingSiteInstallApiState> {
            override fun onChanged(apiCallState: ExistingSiteInstallApiState) {
                when (apiCallState.apiCallTag) {
                    APICallTag.GET_MEASUREMENTS -> if (apiCallState.isSuccess) {
                        showAssignChannelsFragment()
                    }
                    APICallTag.GET_OLD_RTU_ASSIGNMENTS -> if (apiCallState.isSuccess) {
                        // runAutoMatch expects a non-null map here. It is copied into a fresh
                        // selection when the posted block runs.
                        runAutoMatch(apiCallState.data as MutableMap<Int, Int>?, false)
                    }
                    // This tag does not check isSuccess. The auto channel assignments are posted
                    // after either outcome.
                    APICallTag.COPY_OLD_RTU_CONFIG -> {
                        viewModel.postAutoChannelAssignments()
                    }
                    // Both post tags end the activity with RESULT_OK when the call succeeded.
                    APICallTag.POST_AUTO_CHANNEL_ASSIGNMENTS, APICallTag.POST_SELECTED_CHANNEL_ASSIGNMENTS -> {
                        if (apiCallState.isSuccess) {
                            finishWithResult()
                        }
                    }
                    APICallTag.GET_AUTO_MATCH_CHANNEL_ASSIGNMENTS -> {
                        if (apiCallState.isSuccess) {
                            showAssignChannelsFragment()
                        }
                    }
                    // A state without a tag (the initial one) asks for nothing.
                    null -> {}
                }
                /**
                 * [apiCallState.apiCallTag] is set to [null] after it has been handled.
                 */
                apiCallState.apiCallTag = null
            }
        }
    }


    /**
     * This resets a site to a fresh install. The old site's selections and measurements are
     * dropped, and the container stays hidden until GET_MEASUREMENTS succeeds and shows it again.
     */
    private fun refreshSiteState(refreshSiteName: Boolean) {
        binding.assignChannelsFragContainer.visibility = View.GONE
        viewModel.selectedChannelAssignments = HashMap()
        viewModel.measurementsMap = HashMap()
        // A selected site is required. Both calls assert it with !!.
        viewModel.loadMeasurements(viewModel.selectedSiteDomainItemListItem!!.domainItem, refreshSiteName)
        viewModel.startAutomatch(viewModel.selectedSiteDomainItemListItem!!.domainItem)
    }

    /**
     * This function retrieve's the additional details of the selected site
     * and shows assign channels Fragment
     */
    private fun onSiteSelected(siteDomainItemListItem: DomainItemListItem) {
        viewModel.onSiteSelected(siteDomainItemListItem)
        // Clearing otherRecId makes onInstallClicked post the selected assignments instead of
        // copying an old RTU's configuration.
        viewModel.otherRecId = null
        binding.rtuSelectSiteEditText.setText(viewModel.selectedSiteNameWithStatus)
        refreshSiteState(true)
    }

    /**
     * This function applies the automatch channel assignments and displays them.
     */
    private fun runAutoMatch(automatchChannelAssignments: MutableMap<Int, Int>?, showToast: Boolean) {
        (Platform.getInstance() as AndroidPlatform).post {
            // The automatch result replaces the current selection rather than merging with it. For
            // example, {1=3} over {1=2, 4=5} leaves only {1=3}.
            viewModel.selectedChannelAssignments = HashMap()
            (viewModel.selectedChannelAssignments as HashMap<Int, Int>).putAll(automatchChannelAssignments!!)
            // This is cleared with the selection, as onActivityResult also does when a new site is
            // picked.
            viewModel.recyclerViewListData = null
            showAssignChannelsFragment()
            if(showToast){
                (Platform.getInstance() as AndroidPlatform).showToastText((Platform.getInstance() as AndroidPlatform).getStringById(R.string.auto_match_successfull), Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * This gets called if there is already an RTU is present at the selected site
     */
    private fun onExistingRtuFound(siteDomainItemListItem: DomainItemListItem, rtuDomainItem: DomainItem) {
        // Unlike onSiteSelected, nothing is loaded here. Measurements are loaded only if the user
        // declines copying or dismisses the incompatible dialog.
        viewModel.onSiteSelected(siteDomainItemListItem)
        viewModel.otherRecId = null
        binding.rtuSelectSiteEditText.setText(viewModel.selectedSiteNameWithStatus)
        confirmReplaceRtu(viewModel.selectedSiteDomainItemListItem, rtuDomainItem)
    }

    /**
     * This function clears the selected site and hides the assign channels container.
     */
    private fun clearSerialAndSite() {
        // This is the cancel action of all three dialogs. It clears only the view, not the view
        // model's selection. Because onInstallClicked checks this text, the next install shows the
        // validation error until a site is picked again.
        binding.rtuSelectSiteEditText.setText("")
        binding.assignChannelsFragContainer.visibility = View.GONE
    }

    /**
     * This function sends the results back to the caller
     * Contains the RTU domain item id, the selectedSiteName
     * and the feature detail.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("rtuDomainItemId", viewModel.rtuDomainItemId)
        // A missing site name is sent as an empty string, never null.
        intent.putExtra("EXTRA_SITE_NAME", viewModel.selectedSiteName?:"")
        // Only the id is returned, wrapped in a FeatureDetailItem. The extra is null when no feature
        // detail was passed in.
        intent.putExtra("EXTRA_FEATURE_DETAIL", viewModel.featureDetail?.let { FeatureDetailItem(it.id) })
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * This function shows list of channels with measurements
     * for the user to select or assign channels.
     */
    private fun showAssignChannelsFragment() {
        Platform.getInstance<Platform>().post {
            binding.assignChannelsFragContainer.visibility = View.VISIBLE
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.assign_channels_frag_container, AssignChannelsFragment.newInstance(), AssignChannelsFragment.logTag)
            transaction.commit()
        }
    }

    /**
     * This function confirms if the user wants to copy the old RTU config
     */
    private fun confirmCopyOldRtu(siteDomainItemListItem: DomainItemListItem?, rtuDomainItem: DomainItem?) {
        val copyMessage = Platform.getInstance<Platform>().getFormattedStringById(
            R.string.rtu_confirm_copy_title_message, "${rtuDomainItem?.externalDomainItemId}(${rtuDomainItem!!.getValue("recType")})")
        showCopyConfirmDialog(copyMessage, object : FormActionListener {
            override fun onAction() {
                // if both RTUs have same recType, then keep the old RTU's recId else show incompatible dialog
                val rtuDomainItemDetailRecType = (viewModel.featureDetail as DomainItemDetail).values["recType"]
                val otherRecType = rtuDomainItem!!.getValue("recType")
                if (rtuDomainItemDetailRecType == otherRecType) {
                    // With otherRecId set, the install button copies the old RTU's configuration.
                    // The channel container is hidden because channel selection is skipped in this
                    // path.
                    viewModel.otherRecId = rtuDomainItem.externalDomainItemId
                    binding.assignChannelsFragContainer.visibility = View.GONE
                } else {
                    onIncompatibleRtu(siteDomainItemListItem, rtuDomainItem)
                }
            }
        })
    }

    private fun showCopyConfirmDialog(copyMessage: String, callback: FormActionListener) {
        AlertDialogFragment.newInstance(
            title = getString(R.string.rtu_confirm_copy_title),
            message = copyMessage,
            dialogButton1Text = getString(R.string.rtu_confirm_copy),
            showCheckBox = false).apply {
            setCallback(CopyConfirmCallback(callback, this@SiteInstallActivity))
            show(supportFragmentManager, AlertDialogFragment.TAG)
        }
    }

    private fun onIncompatibleRtu(siteDomainItemListItem: DomainItemListItem?, rtuDomainItem: DomainItem?) {
        showIncompatibleRtuDialog(object: SimpleCallback{
            override fun onDismiss() {
                // Dismissing the incompatible dialog falls back to a normal install on the same
                // site.
                refreshSiteState(true)
            }

        })
    }

    private fun confirmReplaceRtu(siteDomainItemListItem: DomainItemListItem?, rtuDomainItem: DomainItem) {
        showReplaceConfirmDialog(object: FlagListener{
            override fun onToggle(toggleState: Boolean) {
                // The dialog's checkbox decides the path. Checked starts the copy flow, and
                // unchecked loads the site for a normal install.
                if (toggleState) confirmCopyOldRtu(siteDomainItemListItem, rtuDomainItem) else refreshSiteState(true)
            }

        })
    }

    /**
     * Confirm is forwarded to the delegate. Cancel clears the site selection in the owning
     * activity.
     */
    class CopyConfirmCallback(private val delegate: FormActionListener, private val activity: SiteInstallActivity) : AlertDialogFragment.DialogCallback {
        override fun onConfirm(toggleState: Boolean) = delegate.onAction()

        override fun onCancel() = activity.clearSerialAndSite()
    }

    private fun showReplaceConfirmDialog(callback: FlagListener) {
        AlertDialogFragment.newInstance(
            title = getString(R.string.rtu_replace_current_rtu_title),
            message = getString(R.string.rtu_replace_current_rtu_message),
            dialogButton1Text = getString(R.string.rtu_replace_current_rtu_confirm),
            showCheckBox = true,
            checkBoxText = getString(R.string.copy_rtu_settings))
            .apply {
            setCallback(ReplaceConfirmCallback(callback, this@SiteInstallActivity))
            show(supportFragmentManager, AlertDialogFragment.TAG)
        }
    }


    class ReplaceConfirmCallback(private val delegate: FlagListener, private val activity: SiteInstallActivity) : AlertDialogFragment.DialogCallback {
        override fun onConfirm(toggleState: Boolean) = delegate.onToggle(toggleState)

        override fun onCancel() = activity.clearSerialAndSite()
    }

    class IncompatibleRtuCallback(private val delegate: SimpleCallback, private val activity: SiteInstallActivity) : AlertDialogFragment.DialogCallback {
        override fun onConfirm(toggleState: Boolean) = delegate.onDismiss()

        override fun onCancel() = activity.clearSerialAndSite()
    }

    private fun showIncompatibleRtuDialog(callback: SimpleCallback) {
        AlertDialogFragment.newInstance(
            title = getString(R.string.incompatible_rtu_confirm_title),
            message = getString(R.string.incompatible_rtu_confirm_title_message),
            dialogButton1Text = getString(R.string.incompatible_rtu_confirm),
            showCheckBox = false).apply {
            setCallback(IncompatibleRtuCallback(callback, this@SiteInstallActivity))
            show(supportFragmentManager, AlertDialogFragment.TAG)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == viewModel.siteRequestCode) {
                // A missing or wrongly typed extra is ignored, and the current selection is left
                // unchanged.
                val siteDomainItemListItem = data?.extras?.get("siteDomainItem") as? DomainItemListItem
                siteDomainItemListItem?.let {
                    viewModel.updateSelectedSite(it)
                    if (viewModel.selectedSiteName.toString().isNotEmpty()) {
                        viewModel.recyclerViewListData = null
                        val rtuDomainItems = DomainItem.findChildren(it.id)
                        // if some RTU is installed on the selected site, then show the alternate flow
                        if (rtuDomainItems.size > 0)
                            // Only the first child RTU is offered for replacement, even if the
                            // site has several.
                            onExistingRtuFound(it, rtuDomainItems[0])
                        else
                            onSiteSelected(it)
                    }
                }
            }
        }
    }

    @Subscribe
    override fun onConfirmGenericDialog(event: ConfirmDialogEvent<*>) {
        EventBus.getDefault().removeStickyEvent(event)
        /** DIALOG_TAG_RETRY_SITE_CREATION is an action for retrying install after site failed to create */
        if (event.tag == "DIALOG_TAG_RETRY_SITE_CREATION") {
            //Resetting dialog and calling the install button click
            AppUiHelper.getInstance().refresh()
            // This repeats the install with the current state. otherRecId still decides between
            // posting assignments and copying the old configuration.
            onInstallClicked(binding.toolbarTextView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * Obtaining the [ViewBinding] object by calling the [inflate] function of [RtuInstallExistSiteBinding].
         * This [ViewBinding] object will be used to access the different views of the layout.
         */
        binding = RtuInstallExistSiteBinding.inflate(layoutInflater)

        /**
         * Setting the content view with the rootview of the layout.
         */
        setContentView(binding.rootView)
        setStatusBarColor()

        /**
         * Retrieving the instance of viewModel for this activity.
         */
        viewModel = ViewModelProvider(this).get(RtuSiteViewModel::class.java)

        /**
         * Setting the toolbar in the layout as SupportActionBar.
         */
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The caller must pass a DomainItemDetail as EXTRA_FEATURE_DETAIL. The unchecked cast on
        // the next line throws if the extra is absent or of another type, and confirmCopyOldRtu
        // relies on the same type.
        viewModel.featureDetail = intent.extras?.get("EXTRA_FEATURE_DETAIL") as? FeatureDetail
        viewModel.rtuDomainItemId = (viewModel.featureDetail as DomainItemDetail).externalDomainItemId
        @Suppress("UNCHECKED_CAST")
        viewModel.rtuChannelsList = intent.extras?.get("EXTRA_CHANNELS") as ArrayList<RTUChannel>?

        binding.rtuSerialNumberEditText.setText(viewModel.featureDetail?.descriptionOrId)
        binding.rtuSelectSiteEditText.setText(viewModel.selectedSiteNameWithStatus)

        binding.rtuSelectSiteEditText.setOnClickListener {
            val intent = Intent(this, SiteSelectActivity::class.java)
            // The result is matched in onActivityResult by the same siteRequestCode.
            startActivityForResult(intent, viewModel.siteRequestCode)
        }

        // These observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel.fieldValidationErrorLiveData.observe(this,createSiteErrorObserver())
        viewModel.autoMatchClickObserver.observe(this, createAutoMatchObserver())
        viewModel.apiCallState.observe(this, createApiCallStateObserver())
    }

    fun onInstallClicked(view: View) {
        // An empty site field blocks installation and raises the inline field error. The error
        // observer shows the error label and error colors.
        if (TextUtils.isEmpty(binding.rtuSelectSiteEditText.text)) {
            viewModel.fieldValidationErrorLiveData.postValue(true)
        } else {
            if (viewModel.otherRecId == null)
                viewModel.postSelectedChannelAssignments()
            else
                viewModel.copyOldRtuConfig()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
