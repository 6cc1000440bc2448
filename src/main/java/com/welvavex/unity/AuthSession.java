/*
 * Holds the process-wide auth session that a subclass supplies and registers through setInstance.
 * It also gives subclasses two shared steps: wiping the stored SSO keys, and reacting to an auth
 * failure by stopping sync, refreshing the UI and showing an error dialog. Subclasses fill in how
 * preferences are written, how an access token is got from credentials and how credentials are
 * stored.
 */
package com.welvavex.unity;

import com.welvavex.common.Platform;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ws.SyncServiceKt;

import java.io.Serializable;

/**
 * Abstracts common Auth Session functionality so that it can be implemented differently
 */
public abstract class AuthSession {

    /**
     * Null until setInstance is called; getInstance returns whatever was last set and never
     * creates one itself.
     */
    protected static AuthSession instance;

    public static AuthSession getInstance() {return instance;}

    public static void setInstance(AuthSession session) {instance = session;}

    public void clearAuthPreferences(){
        SettingsStore.getDefaultStore().removeKey(State.Prefs.pk_azure_sso_user_id.name());
        SettingsStore.getDefaultStore().removeKey(State.Prefs.pk_azure_sso_displayable_id.name());
        SettingsStore.getDefaultStore().removeKey(State.Prefs.pk_azure_sso_refresh_token.name());
    }

    // <editor-fold desc="Abstract methods">

    public abstract void putPreference(String preferenceName, Object value);

    public abstract String getAccessToken(Credentials credentials);

    public abstract void storeCredentials(String preferenceName, Credentials credentials, Serializable user);

    // </editor-fold>

    protected void onAuthException() {
        showAuthExceptionDialog(false);
    }

    protected void showAuthExceptionDialog(boolean isStartup) {
        SyncServiceKt.syncManager.stopSync();

        AppUiHelper.getInstance().refresh();

        String title = Platform.getInstance().getStringById(StringResources.authExceptionTitle);
        String message = Platform.getInstance().getStringById(StringResources.authExceptionMessage);
        // At startup the OK button is hidden, leaving only cancel; the call from onAuthException
        // shows it. Either way the dialog is error-styled, cancelable and carries a fixed tag.
        AppUiHelper.getInstance().showDialog(
                new DialogArgs<>(title, message)
                        .setTag("DIALOG_TAG_AUTH_EXCEPTION")
                        .setError(true)
                        .setShowOkButton(!isStartup)
                        .setCancelButtonText(Platform.getInstance().getStringById(StringResources.authExceptionCancelText))
                        .setOkButtonText(Platform.getInstance().getStringById(StringResources.authExceptionOkText))
                        .setCancelable(true));
    }

}
