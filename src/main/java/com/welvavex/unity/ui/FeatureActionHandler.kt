/*
 * Routes configured actions for one feature to handlers. dispatchAction matches the action's type
 * against fixed upper-case names and calls the matching abstract hook or the form delegate.
 * Install goes through a confirmation dialog when the item is dormant, and the confirmation comes
 * back as a ConfirmDialogEvent over EventBus. So subscribe must be called before the dialog is
 * confirmed, and unsubscribe when the owner goes away.
 */
package com.welvavex.unity.ui

import com.welvavex.common.Platform
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.db.config.ActionData
import com.welvavex.unity.forms.FormStateListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

abstract class FeatureActionHandler(
    @JvmField val delegate: FormStateListener,
    val featureDetail: FeatureDetail
) {
    companion object {
        /**
         * Not passed through uppercase, but already written in upper case, so it matches the same
         * way as the others.
         */
        private val ACTION_RTU_APPLY_TEMPLATE = "RTU APPLY TEMPLATE"

        /**
         * A getter, so it reads ACTION_ENABLE_DORMANT at call time even though that property is
         * declared below it.
         */
        @JvmStatic
        val enableDormantAction get() = ACTION_ENABLE_DORMANT

        /**
         * Matching in dispatchAction is exact and case-sensitive, so the action type must arrive
         * in this upper-case form. Locale.ROOT keeps the conversion independent of the device
         * language.
         */
        private val ACTION_INSTALL = "Install".uppercase(Locale.ROOT)
        private val ACTION_TAMPER_CALL = "Tamper a call".uppercase(Locale.ROOT)
        private val ACTION_ENABLE_DORMANT = "Enable dormant mode".uppercase(Locale.ROOT)
        private val ACTION_UNINSTALL = "Uninstall".uppercase(Locale.ROOT)
        private val ACTION_UPDATE_BATTERY_DATE =
            "Update Battery Replacement Date".uppercase(Locale.ROOT)
        private val ACTION_LIVE_READINGS = "Live RTU Readings".uppercase(Locale.ROOT)
    }

    abstract fun onInstall()
    abstract fun onTamperCall()
    abstract fun onRtuApplyTemplate()
    abstract fun onEnableDormantMode()
    abstract fun onUninstall()

    /**
     * Keeps subscribe from registering with EventBus twice and unsubscribe from unregistering a
     * handler that is not registered.
     */
    private var subscribed = false

    private fun showInstallDialog(data: ActionData) {
        // featureDetail must be a DomainItemDetail whose values hold a Boolean "isDormant";
        // otherwise these casts throw.
        val domainItemDetail = featureDetail as DomainItemDetail

        // A dormant unit asks for confirmation before it is installed
        if (domainItemDetail.values["isDormant"] as Boolean) {
            val platform = Platform.getInstance<Platform>()
            // The tag must equal the one that onConfirmGenericEvent checks before it runs
            // onInstall.
            val args = DialogArgs<ActionData>(
                platform.getStringById(StringResources.INSTALL_DORMANT_MODE),
                platform.getStringById(StringResources.INSTALL_DORMANT_MESSAGE)
            ).setShowOkButton(true)
                .setCancelable(true)
                .setOkButtonText(platform.getStringById(StringResources.INSTALL_DORMANT_INSTALL))
                .setCancelButtonText(platform.getStringById(StringResources.INSTALL_DORMANT_CANCEL))
                .setTag("DIALOG_ARGS_INSTALL_RTU")
                .setArg(data)
            AppUiHelper.getInstance().showDialog(args)
        } else {
            onInstall()
        }
    }

    /**
     * owner is not read; registration is keyed on this handler alone.
     */
    open fun subscribe(@Suppress("UNUSED_PARAMETER") owner: Any?) {
        if (!subscribed) {
            EventBus.getDefault().register(this)
            subscribed = true
        }
    }

    open fun unsubscribe() {
        if (subscribed) {
            EventBus.getDefault().unregister(this)
            subscribed = false
        }
    }

    /**
     * Unknown types match no branch and do nothing. Battery date and live readings go to the
     * delegate's onStop and onStart rather than to abstract hooks.
     */
    fun dispatchAction(action: ActionData) {
        when (action.getActionType()) {
            ACTION_INSTALL -> showInstallDialog(action)
            ACTION_TAMPER_CALL -> onTamperCall()
            ACTION_RTU_APPLY_TEMPLATE -> onRtuApplyTemplate()
            ACTION_ENABLE_DORMANT -> onEnableDormantMode()
            ACTION_UNINSTALL -> onUninstall()
            ACTION_UPDATE_BATTERY_DATE -> delegate.onStop()
            ACTION_LIVE_READINGS -> delegate.onStart()
        }
    }

    /**
     * Every subscribed handler receives each confirmation. Only the install tag is acted on, and
     * the event's arg is not read.
     */
    @Subscribe
    fun onConfirmGenericEvent(event: ConfirmDialogEvent<*>) {
        val tag = event.tag
        if (tag == "DIALOG_ARGS_INSTALL_RTU") {
            onInstall()
        }
    }
}
