/*
 * Turns sync progress events into UI. It registers itself with the default EventBus when
 * constructed and shows or caches progress messages on the main thread. On the final result it
 * dismisses progress, shows error or SSO dialogs, and posts sticky SyncCompleteEvent and
 * WorkOrderHolder events. Silent syncs hide progress and dialogs unless the foreground flag from
 * onSyncActiveChanged overrides them. The last progress is cached so it can be shown if that flag
 * turns on mid-sync. It also answers dialogs tagged for a removed SSO identity provider or an
 * updated password, either logging out or retrying the login with the new password.
 */
package com.welvavex.unity.ws;

import android.widget.Toast;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.AuthExceptionHandler;
import com.welvavex.unity.State;
import com.welvavex.unity.SyncCompleteEvent;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.WorkOrderHolder;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.data.Token;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.ConfirmDialogEvent;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.NeutralDialogEvent;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SyncBroadcastReceiver implements SyncStateManager.SyncBroadcastListener
{
    /**
     * Set through onSyncActiveChanged; while it is true, events marked silent are still shown.
     */
    private boolean forceForeground;

    /* Cached details of the last displayed progress. */
    private String lastMessage;
    /**
     * Progress of the cached message. The value -1, set when a final result arrives, marks that
     * nothing is cached.
     */
    private int lastProgress;

    SyncBroadcastReceiver()
    {
        // Registering in the constructor means each instance receives the @Subscribe events below
        // as soon as it exists.
        EventBus.getDefault().register(this);
    }

    private static void loginWithNewPassword(Credentials credentials, String newPassword)
    {
        try
        {
            // Resets the rejected-token flag, only if it was set, before requesting a token with
            // the updated credentials.
            TokenManager.tokenRejected.compareAndSet(true, false);
            Token token = TokenManager.getInstance().requestToken(credentials);
            if (token != null && token.getToken() != null)
            {
                String username = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name(), null);
                UserData localUser = FormDefinitionStore.usersByName.get(username);
                // Once a token is issued, the stored hash of the user named by the saved login
                // preference is replaced by a SHA-256 hash of the new password.
                UserData.clearLocalPasswordHashById(localUser.getId(), TextUtils2.sha256Hex(newPassword));

                Platform.getInstance().showToastText(Platform.getInstance().getStringById(StringResources.passwordUpdateSucceeded), Toast.LENGTH_LONG);
            }
            else
            {
                Platform.getInstance().showToastText(Platform.getInstance().getStringById(StringResources.passwordUpdateFailed), Toast.LENGTH_SHORT);
            }
        }
        catch (WebServiceException e)
        {
            Platform.getInstance().showToastText(Platform.getInstance().getStringById(StringResources.passwordUpdateFailed), Toast.LENGTH_LONG);
        }
    }

    private void postSyncEvents(final SimpleTaskResult syncResult, final long userId, final SyncSummary syncSummary, final boolean runSilently)
    {
        try
        {
            // A cancelled sync with a queued callable runs that callable first and delays the
            // completion events by 500 ms on a Timer thread. The task cancels its own timer after
            // its single run.
            if (syncResult.getStatus().equals(WebServiceException.ErrorStatus.CANCELLED) && SyncStateManager.getInstance().hasPendingCallable())
            {
                SyncStateManager.getInstance().runPendingCallable();
                final Timer timer = new Timer();

                final TimerTask task = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        AppLog.logInfo("SyncCompleteEvent and WorkOrdersUpdatedEvent are Posted after syncSafeOperation");
                        EventBus.getDefault().postSticky(new SyncCompleteEvent(userId, syncResult, syncSummary, runSilently));
                        EventBus.getDefault().postSticky(new WorkOrderHolder());
                        timer.cancel();
                    }
                };
                // post the events after a 500ms delay
                timer.schedule(task, 500);
            }
            else if (!isSyncSuppressed(syncResult))
            {
                // Otherwise the events go out at once, unless a subclass suppresses them through
                // isSyncSuppressed.
                EventBus.getDefault().postSticky(new SyncCompleteEvent(userId, syncResult, syncSummary, runSilently));
                EventBus.getDefault().postSticky(new WorkOrderHolder());
            }
        }catch(SyncInProgressException e){
            AppLog.logVerboseWithException(e.getMessage(),e);
        }

    }

    @Override
    public void onSyncActiveChanged(boolean forceForeground)
    {
        AppLog.logInfo("setForceForeground: " + forceForeground);
        this.forceForeground = forceForeground;
        // Turning the foreground flag on mid-sync replays the cached progress. After a final
        // result the cache is empty, so nothing is replayed.
        if (forceForeground && this.lastMessage != null && this.lastProgress != -1)
        {
            showProgress(lastMessage, lastProgress);
        }
    }

    /**
     * Hook for subclasses; the default never suppresses completion events.
     */
    protected boolean isSyncSuppressed(SimpleTaskResult syncResult)
    {
        return false;
    }

    protected void dismissProgress()
    {
        AppUiHelper.getInstance().refresh();
    }

    protected void handleSyncResult(final SyncProgressEvent event, final boolean runSilently)
    {
        final SimpleTaskResult syncResult = event.getResult();
        WebServiceException.ErrorStatus status = syncResult.getStatus();
        // A SUCCESS status skips every dialog, but every status, including success and
        // cancellation, still reaches postSyncEvents.
        if (WebServiceException.ErrorStatus.SUCCESS != status)
        {
            // An SSO identity-provider removal gets a dialog whose tag makes its confirmation log
            // the user out in onConfirmGenericDialog.
            if (WebServiceException.ErrorStatus.SSO_CONFIG_IDP_REMOVED == status && !runSilently)
            {
                AppUiHelper.getInstance().showDialog(new DialogArgs<String>(Platform.getInstance().getStringById(StringResources.ssoIdpRemovedTitle),
                        Platform.getInstance().getStringById(StringResources.ssoIdpRemovedMessage))
                        .setShowOkButton(true)
                        .setOkButtonText(Platform.getInstance().getStringById(StringResources.ssoIdpRemovedButtonText))
                        .setCancelable(true)
                        .setTag(SSO_CONFIG_REMOVED_DIALOG_TAG));
            }
            else if (WebServiceException.ErrorStatus.CANCELLED != status && !TokenManager.tokenRejected.get() && !runSilently)
            {
                // A generic error is shown only when the sync was not cancelled, not silent and
                // its token was not rejected. Authentication is requested first unless SyncService
                // is running.
                if(!SyncService.isRunning){
                    AuthExceptionHandler.getInstance().onAuthRequired();
                }
                String title = syncResult.getTitle();
                String displayText =  syncResult.getMessage();;
                // A null title or message in the result is shown as an empty string.
                showErrorDialog(status,(title == null)?"":title,(displayText == null)?"":displayText);
            }
        }

        postSyncEvents(syncResult, event.getUserId(), event.getSyncSummary(), runSilently);
    }

    protected void showErrorDialog(WebServiceException.ErrorStatus status,String title,String displayText)
    {
        AppUiHelper.getInstance().showDialog(new DialogArgs<String>(title, displayText).setErrorStatus(status));
    }

    protected void showProgress(String message, int progress)
    {
        AppUiHelper.getInstance().startTask(message, progress, true);
    }

    private static final String SSO_CONFIG_REMOVED_DIALOG_TAG = "LOGOUT_FOR_INVALID_IDP";
    private static final String TAG_PROMPT_FOR_UPDATED_PASSWORD = "TAG_PROMPT_FOR_UPDATED_PASSWORD";
    private static final String EXTRA_NEW_PASSWORD = "DIALOG_TAG_TEXT_INPUT";

    @Subscribe
    public void onConfirmGenericDialog(ConfirmDialogEvent event)
    {
        // Confirming the SSO dialog empties the SSO config cache before logging out.
        if (SSO_CONFIG_REMOVED_DIALOG_TAG.equals(event.getTag()))
        {
            OrganisationManager.instance.getSsoConfigCache().clear();
            State.getSession().performLogout(true, true);
        }

        if (TAG_PROMPT_FOR_UPDATED_PASSWORD.equals(event.getTag()))
        {
            // The new password arrives in the dialog extras. It is stored in the session first, so
            // the credentials read next include it, and the token request runs in the background.
            final String password = event.getExtras().getString(EXTRA_NEW_PASSWORD);
            State.getSession().setPassword(password);
            final Credentials credentials = State.getSession().getCredentials();

            Platform.getInstance().runInBackground(() -> loginWithNewPassword(credentials, password));
        }
    }

    @Subscribe
    public void onNeutralGenericDialog(NeutralDialogEvent event)
    {
        // The neutral answer to the password prompt logs the user out instead of retrying.
        if (TAG_PROMPT_FOR_UPDATED_PASSWORD.equals(event.getTag()))
        {
            AppLog.logFatal("Logging out after invalid password");
            State.getSession().performLogout(true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(SyncProgressEvent event)
    {
        AppLog.logDebug("SyncBroadcastReceiver.onReceive");
        
        long userId = event.getUserId();
        SimpleTaskResult syncResult = event.getResult();
        // forceForeground overrides a silent event, so a silent sync becomes visible once the
        // foreground flag is set.
        boolean runSilently = event.isRunSilently() && !forceForeground;

        // A null result marks an intermediate progress event. It is cached even when silent, so a
        // later switch to foreground can show it.
        if (syncResult == null)
        {
            AppLog.logDebug("SyncBroadcastReceiver.onReceive   syncResult == null");

            String message = event.getMessage();
            int progress = event.getProgress();

            lastMessage = message;
            lastProgress = progress;

            if (!runSilently)
            {
                showProgress(message, progress);
            }
        }
        else
        {
            AppLog.logDebug("SyncBroadcastReceiver.onReceive   syncResult != null");

            lastMessage = null;
            lastProgress = -1;

            dismissProgress();
            // Resets forceForeground for the next sync. Because the cache was cleared just above,
            // this call shows no progress.
            onSyncActiveChanged(false);
            AppLog.logInfo("SyncBroadcastReceiver: Callback to onSimpleTaskResult; Current user ID: " + userId);
            // runSilently was computed before forceForeground was reset, so result handling
            // follows the value in force during the sync.
            handleSyncResult(event, runSilently);
        }
    }
}
