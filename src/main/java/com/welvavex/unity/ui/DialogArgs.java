/*
 * Collects everything needed to show one dialog: texts, button labels, flags, a tag, an extras
 * Bundle and a typed argument T. Every setter returns this, so callers build the dialog in one
 * chain. fromPrompt turns a script Prompt into these settings. resolveErrorMessages maps an
 * ErrorStatus to a title, a message and a cancelable flag. setErrorStatus runs that mapping on the
 * current title and message. Title and message must therefore be set before setErrorStatus if they
 * are to survive it; setting them afterwards overwrites the resolved texts.
 */
package com.welvavex.unity.ui;

import android.os.Bundle;

import com.welvavex.common.Platform;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.script.json.scriptchain.Prompt;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import text.StringUtils2;

public class DialogArgs<T> {
    /**
     * Names a dialog button; defaultButtonAction holds one of these, starting at DEFAULT.
     */
    public enum ButtonAction {
        POSITIVE,
        NEUTRAL,
        NEGATIVE,
        DEFAULT
    }

    /**
     * Starts as "TAG" rather than null, so getTag returns a value even when setTag is never
     * called.
     */
    private String                 tag                     = "TAG";
    private String                 title;
    private String                 message;
    /**
     * A null button text here is left for the dialog code to handle; fromPrompt can leave
     * okButtonText null while showOkButton is true.
     */
    private String                 okButtonText            = null;
    private String                 middleButtonText        = null;
    private String                 cancelButtonText        = null;
    private boolean                showOkButton            = true;
    /**
     * Starts true, so a dialog counts as an error dialog unless setError(false) is called.
     */
    private boolean                error                   = true;
    private boolean                shouldShowHeaderIcon    = true;
    private boolean                cancelable              = false;
    private boolean                finishOnDismiss         = false;
    /**
     * Passed into resolveErrorMessages by setErrorStatus. It starts false and no setter here
     * changes it, so the retry message and the cancelable result are reached only if it is set
     * some other way.
     */
    private boolean                allowRetry              = false;
    private boolean                hasTextInput            = false;
    private boolean                isTextInputSecure       = false;
    private boolean                isTextInputOptional     = true;
    private boolean                isTextInputNumeric      = false;
    private String                 textInputDefaultValue   = null;
    private boolean                delay                   = false;
    private ButtonAction           defaultButtonAction     = ButtonAction.DEFAULT;
    private ErrorStatus            errorStatus;
    private Bundle                 extras;
    /**
     * Carries caller data of type T, such as the Prompt stored by fromPrompt, so it can be read
     * back with getArg.
     */
    private T                      arg;


    public DialogArgs() { }

    /**
     * Resolves both resource ids to strings at construction time through Platform, then delegates
     * to the String constructor.
     */
    public DialogArgs(int titleResId, int messageResId) {
        this(Platform.getInstance().getStringById(titleResId),
             Platform.getInstance().getStringById(messageResId));
    }

    public DialogArgs(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * Copies each non-null prompt part's localised text. The OK button is shown when the prompt
     * has a positive button, or when it has no buttons at all. A negative button also makes the
     * dialog cancelable.
     */
    public static DialogArgs<Prompt> fromPrompt(Prompt prompt) {
        DialogArgs<Prompt> args = new DialogArgs<Prompt>();

        if (prompt.getTitle() != null) {
            args.setTitle(prompt.getTitle().getLocalisedText());
        }

        if (prompt.getMessage() != null) {
            args.setMessage(prompt.getMessage().getLocalisedText());
        }

        // Example: a prompt with only a negative button ends with showOkButton false, the cancel
        // text set and cancelable true. A prompt with only a neutral button shows just the middle
        // button.
        if (prompt.getPositive() != null) {
            args.setOkButtonText(prompt.getPositive().getLocalisedText());
            args.setShowOkButton(true);
        } else {
            args.setShowOkButton(false);

            // In this no-buttons case okButtonText stays null.
            if (prompt.getNeutral() == null && prompt.getNegative() == null) {
                // a prompt without any buttons still gets the ok button
                args.setShowOkButton(true);
            }
        }

        if (prompt.getNeutral() != null) {
            args.setMiddleButtonText(prompt.getNeutral().getLocalisedText());
        }

        if (prompt.getNegative() != null) {
            args.setCancelButtonText(prompt.getNegative().getLocalisedText());
            args.setCancelable(true);
        }

        // Keeps the prompt itself as the argument, so later code can reach the original prompt
        // through getArg.
        args.setArg(prompt);

        return args;
    }

    /**
     * Returns a Triple2 with a as the title, b as the message and c as cancelable. The mapping
     * runs only when title or message is empty by StringUtils2.isEmpty. In that case most statuses
     * replace both texts, even a non-empty one. For example, title "Sync" with a null message and
     * FAILURE gives the failure title and the failure message. When both texts are present,
     * errorStatus is not read and they come back unchanged with cancelable false.
     */
    public static Triple2<String, String, Boolean> resolveErrorMessages(
        String title, String message, ErrorStatus errorStatus, boolean allowRetry) {

        boolean cancelable = false;

        // Once this branch is entered, errorStatus must not be null, because a switch on a null
        // enum throws NullPointerException.
        if(StringUtils2.isEmpty(title) || StringUtils2.isEmpty(message)) {
            switch (errorStatus) {
            case TIMEOUT:
            case ERROR_TRANSIENT:
                title = Platform.getInstance().getStringById(StringResources.error_timeout_title);
                // These are the only statuses, and this is the only case, that can return
                // cancelable true: a retryable failure the user may dismiss.
                if (allowRetry) {
                    cancelable = true;
                    message = Platform.getInstance().getStringById(StringResources.error_timeout_retry_message);
                } else {
                    message = Platform.getInstance().getStringById(StringResources.error_timeout_message);
                }
                break;

            case ERROR_PERMANENT:
            case FAILURE:
                title = Platform.getInstance().getStringById(StringResources.error_failure_title);
                message = Platform.getInstance().getStringById(StringResources.error_failure_message);
                break;

            case CANCELLED:
                title = Platform.getInstance().getStringById(StringResources.error_cancelled_title);
                message = Platform.getInstance().getStringById(StringResources.error_cancelled_message);
                break;

            // Unlike the other statuses, a message given by the caller is kept here; only the
            // title is always replaced.
            case UNAUTHORIZED_UNKNOWN:
                title = Platform.getInstance().getStringById(StringResources.error_unauthorized_title);
                if (StringUtils2.isEmpty(message)) {
                    message = Platform.getInstance().getStringById(StringResources.error_invalid_credentials_message);
                }
                break;

            case UNAUTHORIZED_INVALID_CREDENTIALS:
                title = Platform.getInstance().getStringById(StringResources.error_unauthorized_title);
                message = Platform.getInstance().getStringById(StringResources.error_invalid_credentials_message);
                break;

            case UNAUTHORIZED_DISABLED:
                title = Platform.getInstance().getStringById(StringResources.error_account_disabled_title);
                message = Platform.getInstance().getStringById(StringResources.error_account_disabled_message);
                break;

            case UNAUTHORIZED_LOCKED:
                title = Platform.getInstance().getStringById(StringResources.error_account_locked_title);
                message = Platform.getInstance().getStringById(StringResources.error_account_locked_message);
                break;

            case UNAUTHORIZED_PASSWORD_EXPIRED:
                title = Platform.getInstance().getStringById(StringResources.error_password_expired_title);
                message = Platform.getInstance().getStringById(StringResources.error_password_expired_message);
                break;

            case UNAUTHORIZED_URL:
                // The incoming message is used as the format argument of the title. After that,
                // message is replaced by the fixed URL message.
                title = Platform.getInstance().getFormattedStringById(StringResources.error_unauthorized_url_title, message);
                message = Platform.getInstance().getStringById(StringResources.error_unauthorized_url_message);
                break;

            // When AppSwitcher has a pending app id, the title and message name that module by its
            // description. Otherwise this falls back to the generic failure texts, as FAILURE
            // does.
            case UNAUTHORIZED_TELOG:
                Long pendingAppId = AppSwitcher.getInstance().getPendingAppId();
                if (pendingAppId != null) {
                    AbstractModel pendingApp = Module.findById(false, AppSwitcher.getInstance().getPendingAppId());
                    title = Platform.getInstance().getFormattedStringById(StringResources.error_module_unauthorized_title,
                            pendingApp.getDescription());
                    message = Platform.getInstance().getFormattedStringById(StringResources.error_module_unauthorized_message,
                            pendingApp.getDescription());
                } else {
                    title = Platform.getInstance().getStringById(StringResources.error_failure_title);
                    message = Platform.getInstance().getStringById(StringResources.error_failure_message);
                }
                break;

            case FORBIDDEN:
                title = Platform.getInstance().getStringById(StringResources.error_failure_title);
                message = Platform.getInstance().getStringById(StringResources.error_failure_message);
                break;

            // Leaves title and message as the caller passed them, even if they are empty.
            case RM_ESSENTIAL_ERROR:
                break;

            // Covers every status without its own case above, giving the unknown-error texts.
            default:
                title = Platform.getInstance().getStringById(StringResources.error_unknown_title);
                message = Platform.getInstance().getStringById(StringResources.error_unknown_message);
                break;
            }
        }

        return new Triple2<String, String, Boolean>(title, message, cancelable);
    }

    public DialogArgs<T> setArg(T arg) {
        this.arg = arg;
        return this;
    }

    public DialogArgs<T> setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        return this;
    }

    /**
     * The resource id is resolved immediately, so the stored text uses the language active at call
     * time.
     */
    public DialogArgs<T> setCancelButtonTextResource(int stringResId) {
        return setCancelButtonText(Platform.getInstance().getStringById(stringResId));
    }

    public DialogArgs<T> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogArgs<T> setDefaultButtonAction(ButtonAction defaultButtonAction) {
        this.defaultButtonAction = defaultButtonAction;
        return this;
    }

    public DialogArgs<T> setDelay(boolean delay) {
        this.delay = delay;
        return this;
    }

    public DialogArgs<T> setError(boolean error) {
        this.error = error;
        return this;
    }

    /**
     * Replaces title and message with the resolved pair. It can only turn cancelable on, never
     * off, so an earlier setCancelable(true) survives.
     */
    public DialogArgs<T> setErrorStatus(ErrorStatus errorStatus) {
        this.errorStatus = errorStatus;
        Triple2<String, String, Boolean> messages = resolveErrorMessages(
            title, message, errorStatus, allowRetry);
        title = messages.a;
        message = messages.b;
        if (messages.c) {
            setCancelable(true);
        }
        return this;
    }

    public DialogArgs<T> setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public DialogArgs<T> setFinishOnDismiss(boolean finishOnDismiss) {
        this.finishOnDismiss = finishOnDismiss;
        return this;
    }

    public DialogArgs<T> setHasTextInput(boolean hasTextInput) {
        this.hasTextInput = hasTextInput;
        return this;
    }

    public DialogArgs<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogArgs<T> setMiddleButtonText(String middleButtonText) {
        this.middleButtonText = middleButtonText;
        return this;
    }

    public DialogArgs<T> setMiddleButtonTextResource(int stringResId) {
        return setMiddleButtonText(Platform.getInstance().getStringById(stringResId));
    }

    public DialogArgs<T> setOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
        return this;
    }

    public DialogArgs<T> setOkButtonTextResource(int stringResId) {
        return setOkButtonText(Platform.getInstance().getStringById(stringResId));
    }

    public DialogArgs<T> setShouldShowHeaderIcon(boolean shouldShowHeaderIcon) {
        this.shouldShowHeaderIcon = shouldShowHeaderIcon;
        return this;
    }

    public DialogArgs<T> setShowOkButton(boolean showOkButton) {
        this.showOkButton = showOkButton;
        return this;
    }

    public DialogArgs<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DialogArgs<T> setTextInputOptional(boolean isTextInputOptional) {
        this.isTextInputOptional = isTextInputOptional;
        return this;
    }

    public DialogArgs<T> setTextInputSecure(boolean isTextInputSecure) {
        this.isTextInputSecure = isTextInputSecure;
        return this;
    }

    public DialogArgs<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogArgs<T> setTitleResource(int stringResId) {
        return setTitle(Platform.getInstance().getStringById(stringResId));
    }

    public T getArg() {
        return arg;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getMessage() {
        return message;
    }

    public String getMiddleButtonText() {
        return middleButtonText;
    }

    public String getOkButtonText() {
        return okButtonText;
    }

    public String getTag() {
        return tag;
    }

    public String getTextInputDefaultValue() {
        return textInputDefaultValue;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTextInput() {
        return hasTextInput;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isDelay() {
        return delay;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFinishOnDismiss() {
        return finishOnDismiss;
    }

    public boolean isShouldShowHeaderIcon() {
        return shouldShowHeaderIcon;
    }

    public boolean isShowOkButton() {
        return showOkButton;
    }

    public boolean isTextInputOptional() {
        return isTextInputOptional;
    }

    public boolean isTextInputSecure() {
        return isTextInputSecure;
    }
}
