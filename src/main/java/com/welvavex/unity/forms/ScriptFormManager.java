/*
 * Runs form scripts when a form attribute changes and writes their output back into the form's
 * custom fields. A ScriptTriggerEvent arrives through EventBus, scheduleScript filters it and runs
 * runScript in the background, and AttributeChangedHandler reposts the runner's result as a sticky
 * event that onAttributeChangedScriptResult consumes. That handler posts UI work through Platform
 * to show an error or prompt, apply per-page summaries to fields, or launch an external process.
 * handleScriptResult applies a whole-form ScriptResult, possibly only after a warning or prompt
 * dialog, whose answer comes back through onDialogConfirmEvent or onDialogCancelEvent; the pending
 * result waits in the alertScript fields meanwhile. Subclasses supply the fields, script data,
 * summary storage and UI refresh.
 */
package com.welvavex.unity.forms;

import android.util.Log;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.json.formsummary.AttributeValue;
import com.welvavex.unity.json.formsummary.CategorySummary;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.script.AttributeChangedListener;
import com.welvavex.unity.script.ScriptRunner;
import com.welvavex.unity.script.ScriptTriggerEvent;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;
import com.welvavex.unity.script.json.ScriptData;
import com.welvavex.unity.script.json.ScriptResult;
import com.welvavex.unity.script.json.scriptchain.Action;
import com.welvavex.unity.script.json.scriptchain.Prompt;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.GenericDialogCancelEvent;
import com.welvavex.unity.ui.ConfirmDialogEvent;
import text.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Runs form scripts and applies their results to the form fields.
 * @param <T> the object the form is editing
 */
public abstract class ScriptFormManager<T> {

    /**
     * Contains the new status of the work order as set by the script, or -1 if the script set none.
     */
    protected long preSaveScriptResult = -1;
    protected boolean readOnly;
    /**
     * Count of nested bulk updates in progress.
     */
    protected volatile int bulkUpdateInProgress = 0;
    /**
     * Set through setCreate and read through isCreate; the script data does not use it, since
     * prepareScriptData takes its create flag from the trigger event.
     */
    protected boolean isCreate = false;
    /*
    State kept while an alert dialog from a script result is shown.
    */
    private ScriptResult alertScriptResult = null;
    /**
     * Field map captured with alertScriptResult, so a confirmed dialog writes into the same fields
     * the result was checked against.
     */
    private Map<String, CustomFieldData> alertScriptAttributes = null;
    /**
     * Completion callback deferred until the alert dialog is answered; confirm passes true, cancel
     * passes false.
     */
    private CustomFieldVisibilityListener alertScriptCompleteCallback = null;
    /**
     * Transient, so Java serialization skips it; replaced by setTarget, setTargetValue and
     * updateTarget and set to null by clearTarget.
     */
    protected transient T target;

    /**
     * Column name of the attribute whose change started the latest run, or null when the trigger
     * event carried no attribute definition; written on the background thread in runScript.
     */
    protected String scriptRunningAttribute;

    protected ScriptFormManager(T target) {
        this.target = target;
    }

    /**
     * Runs through Platform.post; clears the busy state and lets the subclass finish the result
     * before showing an error dialog built from the result's data.
     */
    private void showScriptError(final OnAttributeChangedScriptResult result) {
        setBusy(false);
        onAttributeScriptResultApplied(result);
        AppUiHelper.getInstance().showDialog(new DialogArgs<>("Script Error", "Error running script: " + result.getData()).setError(true));
    }

    /**
     * The prompt was already localised by onAttributeChangedScriptResult; only the OK button text
     * is set here, from string resources.
     */
    private static void showScriptPrompt(final OnAttributeChangedScriptResult result) {
        DialogArgs<Prompt> args = DialogArgs.fromPrompt(result.getPrompt());
        args.setOkButtonText(Platform.getInstance().getStringById(StringResources.scriptPromptOk));
        AppUiHelper.getInstance().showDialog(args);
    }

    /**
     * Exists so the busy reset can be posted as a method reference.
     */
    private void endBusy() {
        setBusy(false);
    }

    /**
     * For a paged summary each page gets its progress text, score text and first non-empty RAG
     * category through onPageSummaryApplied, then its attributes are compared with the previous
     * summary's page at the same index. Change flags are OR-ed across pages, so applyValueChange
     * runs once for the whole summary.
     */
    private void applySummaries(Summary summary, Summary previousSummary, OnAttributeChangedScriptResult result) {
        // One ChangeFlags is reused for every page; updateAttributes overwrites both fields on
        // each call, so the running totals live in the two locals below.
        ChangeFlags changeFlags = new ChangeFlags();
        boolean valueChanged = false;
        boolean ragChanged = false;
        if (summary.getPages() != null) {
            final List<Summary> pages = summary.getPages();
            final Iterator<Summary> iterator = pages.iterator();
            int pageNum = 0;
            while (iterator.hasNext()) {
                final Summary pageSummary = iterator.next();

                String completed = Platform.getInstance().getFormattedStringById(StringResources.pageProgressFormat, pageSummary.getCompletedCount(), pageSummary.getTotalCount());
                String score = Platform.getInstance().getFormattedStringById(StringResources.pageScoreFormat, pageSummary.getScore());
                CategorySummary ragCategory = pickRagCategory(pageSummary.getCategories().get("rag"));
                onPageSummaryApplied(pageNum, summary.isShowProgress(), completed, summary.isShowScore(), score, ragCategory);

                Map<String, AttributeValue> previousPageAttributes = null;
                // Pages are matched by index only: page 2 has a previous counterpart only if the
                // previous summary has at least 3 pages, otherwise every attribute on it is
                // compared against null.
                if (previousSummary != null && previousSummary.getPages() != null && previousSummary.getPages().size() > pageNum) {
                    previousPageAttributes = previousSummary.getPages().get(pageNum).getAttributes();
                }
                updateAttributes(pageSummary.getAttributes(), previousPageAttributes, changeFlags);
                valueChanged |= changeFlags.valueChange;
                ragChanged |= changeFlags.ragChanged;
                pageNum++;
            }
        } else {
            Map<String, AttributeValue> previousPageAttributes = null;
            if (previousSummary != null && previousSummary.getAttributes() != null) {
                previousPageAttributes = previousSummary.getAttributes();
            }
            updateAttributes(summary.getAttributes(), previousPageAttributes, changeFlags);
            valueChanged = changeFlags.valueChange;
            ragChanged = changeFlags.ragChanged;
        }
        // A RAG-only change still refreshes the form but passes false, because no field value was
        // written.
        if (valueChanged || ragChanged) {
            applyValueChange(valueChanged);
        }
        // The summary hook runs before the result hook, so subclasses see the new summary when the
        // result is reported as applied.
        onSummaryApplied(summary);
        onAttributeScriptResultApplied(result);
    }

    /**
     * Refreshes without a value change, then picks the command for the current operating system
     * from the action's "command" map, keyed by the lower-cased first word of os.name: "Windows
     * 10" gives "windows", "Mac OS X" gives "mac".
     */
    private void handleLaunchExternalProcess(final OnAttributeChangedScriptResult result, final Action action) {
        applyValueChange(false);
        onAttributeScriptResultApplied(result);
        LinkedHashMap<String, String> commandMap = (LinkedHashMap<String, String>) action.getData().get("command");
        String platform = System.getProperty("os.name").split(" ")[0].toLowerCase();
        String command = commandMap.get(platform);
        AssetListItemFactory.getInstance().launchExternalProcess(command, action.getData().get("type").toString());
    }

    /**
     * Runs on the background thread started by scheduleScript; the result comes back later through
     * AttributeChangedHandler, not as a return value.
     */
    private void runScript(String script, ScriptTriggerEvent event) {
        if (!StringUtils2.isEmpty(script)) {
            AttributeDefinition attributeDefinition = event.attributeDefinition;
            this.scriptRunningAttribute = (attributeDefinition != null) ? attributeDefinition.getColumnName() : null;
            ScriptData scriptData = prepareScriptData(event);
            if (scriptData != null) {
                ScriptRunner.getInstance().runAttributeChangedScriptData(script, new AttributeChangedHandler(event.attributeDefinition, event.trigger), scriptData);
            }
        }
    }

    /**
     * Works in two passes: first each script data entry is parsed into its matching field inside a
     * bulk update, then, after the counter is back down, the form is refreshed once and
     * applyFieldUpdate runs for each changed field. Entries with no matching field are logged and
     * skipped.
     */
    private void applyScriptResult(ScriptResult result, Map<String, CustomFieldData> attributes) {
        final Map<String, JsonNode> scriptResultData = result.getData();
        final Map<String, CustomFieldData> modifiedAttributes = new HashMap<>();
        if (!scriptResultData.isEmpty()) {
            // Copy the data into the matching fields.
            try {
                // Paired with the decrement in finally so the nesting count stays balanced even if
                // parsing a value throws.
                incrementBulkUpdate("scriptResultCallback");
                for (Map.Entry<String, JsonNode> dataEntry : scriptResultData.entrySet()) {
                    final String attributeName = dataEntry.getKey();
                    JsonNode scriptFieldNode = dataEntry.getValue();

                    CustomFieldData attributeEntry = attributes.get(attributeName);
                    if (attributeEntry == null) {
                        AppLog.logDebug("No matching field for script data '" + attributeName + "'");
                        continue;
                    }

                    AttributeDefinition definition = attributeEntry.getAttributeDefinition();
                    if (AppLog.isLoggable(Log.VERBOSE)) { // verbose level
                        AppLog.logVerbose("Script result setting '" + attributeName + "' = " + scriptFieldNode);
                    }
                    // The JSON node is converted using the field's own definition before being
                    // stored.
                    attributeEntry.setValue(ScriptRunner.parseFieldValue(definition, scriptFieldNode));
                    modifiedAttributes.put(attributeName, attributeEntry);
                }
            } finally {
                decrementBulkUpdate("scriptResultCallback");
            }
            // Called whenever the result held data, even when no key matched a field.
            applyValueChange(true);
        }

        // Every call overwrites preSaveScriptResult, so a result with no status resets one set by
        // an earlier result back to -1.
        final Long scriptResultWorkOrderStatusId = result.getWorkOrderStatusId();
        if (scriptResultWorkOrderStatusId != null) {
            AppLog.logInfo("Script overriding target work order status, new status: " + scriptResultWorkOrderStatusId);
            preSaveScriptResult = scriptResultWorkOrderStatusId;
        } else {
            preSaveScriptResult = -1L;
        }

        // Field updates run only after the bulk counter has been decremented and the status
        // handled; HashMap order means they need not follow the script's data order.
        if (!modifiedAttributes.isEmpty()) {
            if (AppLog.isLoggable(Log.INFO)) { // info level
                AppLog.logInfo("Updating " + modifiedAttributes.size() + " field(s) from script result");
            }
            for (final CustomFieldData attributeEntry : modifiedAttributes.values()) {
                applyFieldUpdate(attributeEntry);
            }
        }
    }

    /**
     * Compares only the "categoryValue" category of the two attributes, not their values. Both
     * null gives false, exactly one null gives true; when both category maps exist, categories
     * that are equal by equals give false, and a category present on only one side gives true.
     */
    private boolean attributeChanged(AttributeValue previousAttribute, AttributeValue attributeValue) {
        if (previousAttribute != null && attributeValue != null) {
            if (previousAttribute.getCategories() != null && attributeValue.getCategories() != null) {
                CategoryValue previousCategory = previousAttribute.getCategories().get("categoryValue");
                CategoryValue attributeCategory = attributeValue.getCategories().get("categoryValue");
                if (previousCategory != null && attributeCategory != null) {
                    return !previousCategory.equals(attributeCategory);
                } else {
                    return previousCategory != attributeCategory;
                }
            } else {
                return previousAttribute.getCategories() != attributeValue.getCategories();
            }
        } else {
            return previousAttribute != attributeValue;
        }
    }

    /**
     * Writes each summary attribute that carries a value into the custom field with the same
     * column name and records whether any setValue reported a change. RAG comparison stops after
     * the first difference is found. Entries with a null key or value are skipped, and unknown
     * columns are logged as errors. The flags are written only when the field map exists.
     */
    private void updateAttributes(final Map<String, AttributeValue> attributeArray, final Map<String, AttributeValue> previousAttributeArray, ChangeFlags changeFlags) {
        if (getCustomFields() == null) {
            AppLog.logInfo("updateAttributes: getAttributes() detected as being null");
            return;
        }

        boolean valueChanged = false;
        boolean ragChanged = false;

        if (attributeArray != null) {

            try {
                incrementBulkUpdate("updateAttributes");
                for (final Map.Entry<String, AttributeValue> scriptResultObjectEntry : attributeArray.entrySet()) {
                    final AttributeValue scriptResultObject = scriptResultObjectEntry.getValue();
                    final String columnName = scriptResultObjectEntry.getKey();
                    final AttributeValue attribute = scriptResultObjectEntry.getValue();
                    if (columnName == null && attribute == null) {
                        AppLog.logInfo("updateAttributes: AttributeEntry detected with a null key and null value");
                        continue;
                    } else if (columnName == null) {
                        AppLog.logInfo("updateAttributes: AttributeEntry detected with a null key");
                        continue;
                    } else if (attribute == null) {
                        AppLog.logInfo("updateAttributes: AttributeEntry detected with a null value");
                        continue;
                    }
                    // Looked up again for each entry rather than once before the loop.
                    final Map<String, CustomFieldData> attributes = getCustomFields();
                    final CustomFieldData attributeEntry = attributes.get(columnName);
                    if (attributeEntry != null) {
                        AttributeDefinition attributeDefinition = attributeEntry.getAttributeDefinition();
                        if (scriptResultObject.hasValue()) {
                            valueChanged |= attributeEntry.setValue(scriptResultObject.getSerializableValue(attributeDefinition));
                        }
                        if (!ragChanged && previousAttributeArray != null) {
                            // Looks up the previous value by the definition's column name, which
                            // is the key this entry was found under.
                            AttributeValue previousAttributeValue = previousAttributeArray.get(attributeEntry.getAttributeDefinition().getColumnName());
                            ragChanged |= attributeChanged(previousAttributeValue, scriptResultObject);
                        }
                        // Called for every matched field, including those whose summary entry had
                        // no value to write.
                        onAttributeUpdated(scriptResultObject, attributeEntry);
                    } else {
                        AppLog.logError("updateAttributes: Could not find attribute named: " + columnName);
                    }
                }
            } finally {
                decrementBulkUpdate("updateAttributes");
            }
        }

        changeFlags.valueChange = valueChanged;
        changeFlags.ragChanged = ragChanged;
    }

    /**
     * The subclass builds the data first; the create flag and trigger from the event are then
     * written over whatever it set.
     */
    private ScriptData prepareScriptData(ScriptTriggerEvent event) {
        ScriptData scriptData = createScriptData(event);
        scriptData.setCreate(event.create);
        scriptData.setTrigger(event.trigger);
        return scriptData;
    }

    abstract protected ScriptData createScriptData(ScriptTriggerEvent event);

    /**
     * Returns the first non-null category with a positive count, in list order: counts [0, 3, 5]
     * give the second entry. A null list, or one with no positive count, gives null.
     */
    public static CategorySummary pickRagCategory(List<CategorySummary> ragCategories) {
        if (ragCategories != null) {
            for (int i = 0; i < ragCategories.size(); i++) {
                CategorySummary category = ragCategories.get(i);
                if (category != null && category.getCount() > 0) {
                    return category;
                }
            }
        }
        return null;
    }

    public abstract Map<String, CustomFieldData> getCustomFields();

    public String getScriptRunningAttribute() {
        return scriptRunningAttribute;
    }

    protected void onAttributeScriptResultApplied(OnAttributeChangedScriptResult result) {

    }

    /**
     * Counts nested bulk updates; inside this class each increment is paired with a decrement in a
     * finally block.
     */
    public void incrementBulkUpdate(String why) {
        bulkUpdateInProgress++;
        AppLog.logDebug("BaseAttributesManager.incrementBulkUpdate: " + why + " new count: " + bulkUpdateInProgress);
    }

    public boolean isCreate() {
        return isCreate;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public void clearTarget() {
        this.target = null;
    }

    public void setTargetValue(T target) {
        this.target = target;
    }

    /**
     * Checks the script and shouldRunScript on the calling thread, calls onScriptStarted there,
     * and only then moves the run to the background.
     */
    public void scheduleScript(ScriptTriggerEvent event) {
        String script = event.script;
        if (!StringUtils2.isEmpty(script) && shouldRunScript(event)) {
            AppLog.logInfo("Running script: " + event);
            onScriptStarted();
            Platform.getInstance().runInBackground(() -> runScript(script, event));
        }
    }

    protected abstract void onScriptStarted();

    /**
     * Override to skip script execution based on certain conditions
     *
     * @return false if script should not be run
     */
    protected boolean shouldRunScript(ScriptTriggerEvent event) {
        return true;
    }

    /**
     * The callback gets true when the result is null or applied, and false on failure or when the
     * fields are gone. For either alert flag the callback is held until the dialog is answered.
     * Alert flags are checked before failure flags, so a result carrying both shows the alert.
     */
    public void handleScriptResult(final ScriptResult result, CustomFieldVisibilityListener callback) {
        if (result == null) {
            callback.onVisibilityChanged(true);
            return;
        }
        Map<String, CustomFieldData> attributes = getCustomFields();
        if (attributes == null) {
            // Nothing is applied; the caller is told through a false callback.
            AppLog.logInfo("Script returned but modifiedFeature null, activity probably destroyed while script running, ignoring.");
            callback.onVisibilityChanged(false);
            return;
        }
        AppLog.logDebug("Applying script result to UI");
        if (result.isAlertUserWithWarning()) {
            this.alertScriptResult = result;
            this.alertScriptAttributes = attributes;
            this.alertScriptCompleteCallback = callback;

            // Not cancellable, so only the confirm path can complete it.
            AppUiHelper.getInstance().showDialog(new DialogArgs<>(result.getAlertTitle(), result.getAlertMessage())
                    .setShowOkButton(true)
                    .setOkButtonText(result.getAlertConfirmButtonLabel())
                    .setCancelable(false)
                    .setTag("alert_user_with_warning")
                    .setError(false));

        } else if (result.isAlertUserWithPrompt()) {
            this.alertScriptResult = result;
            this.alertScriptAttributes = attributes;
            this.alertScriptCompleteCallback = callback;

            // Cancellable with its own cancel label; cancelling reaches onDialogCancelEvent and
            // reports false.
            AppUiHelper.getInstance().showDialog(new DialogArgs<>(result.getAlertTitle(), result.getAlertMessage())
                    .setShowOkButton(true)
                    .setOkButtonText(result.getAlertConfirmButtonLabel())
                    .setCancelable(true)
                    .setCancelButtonText(result.getAlertCancelButtonLabel())
                    .setTag("alert_user_with_prompt")
                    .setError(false));
        } else if (result.isFail()) {
            final String scriptResultMessage = result.getErrorMessage();
            AppLog.logError("Script failed with message: " + scriptResultMessage);
            String error = Platform.getInstance().getStringById(StringResources.scriptFailedTitle);
            String details;
            // Without a script message a fixed text is shown; otherwise the message is formatted
            // into the details.
            if (scriptResultMessage == null) {
                details = Platform.getInstance().getStringById(StringResources.scriptFailedMessage);
            } else {
                details = Platform.getInstance().getFormattedStringById(StringResources.scriptFailedMessageFormat, scriptResultMessage);
            }

            AppUiHelper.getInstance().showDialog(new DialogArgs<>(error, details).setError(true));
            callback.onVisibilityChanged(false);
        } else if (!result.isSuccess()) {
            final String message = result.getErrorMessage();
            AppLog.logFatal("Script failed with error" + (StringUtils2.isEmpty(message) ? "" : " (message: " + message + ")"));
            AppUiHelper.getInstance().showDialog(new DialogArgs<>(Platform.getInstance().getStringById(StringResources.scriptErrorTitle),
                    Platform.getInstance().getStringById(StringResources.scriptErrorMessage)).setError(true));
            callback.onVisibilityChanged(false);
        } else {
            applyScriptResult(result, attributes);
            callback.onVisibilityChanged(true);
        }
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Default does nothing; in this class it is only called from code posted through
     * Platform.post.
     */
    protected void setBusy(boolean busy) {

    }

    public void updateTarget(T newTarget) {
        this.target = newTarget;
    }

    abstract protected void applyValueChange(boolean valueChanged);

    abstract protected void applyFieldUpdate(CustomFieldData attributeEntry);

    abstract protected void setSummary(Summary summary);

    protected void onSummaryApplied(Summary summary) {

    }

    protected void onAttributeUpdated(AttributeValue scriptResultObject, CustomFieldData attributeEntry) {

    }

    abstract protected Summary getPreviousSummary();

    protected void onPageSummaryApplied(int pageNum, boolean showProgress, String completed, boolean showScore, String score, CategorySummary ragCategory) {

    }

    /**
     * Sticky, so a result posted before this manager registers is still delivered once it does.
     */
    @Subscribe(sticky = true)
    public void onAttributeChangedScriptResult(final OnAttributeChangedScriptResult result) {

        // Removing the sticky event keeps a later registration from receiving the same result
        // again.
        EventBus.getDefault().removeStickyEvent(result);

        try {
            // Stops delivery of the result to further subscribers; EventBusException, thrown when
            // delivery cannot be cancelled from the current context, is ignored so processing goes
            // on.
            EventBus.getDefault().cancelEventDelivery(result);
        } catch (EventBusException ignored) {
        }

        // An error result ends processing here, with no summary or action applied.
        if (result.isError()) {
            AppLog.logFatal("Script returned an error: " + result);
            Platform.getInstance().post(() -> {
                showScriptError(result);
            });
            return;
        }

        // A prompt does not stop processing; its summary or action is still handled below.
        if (result.getPrompt() != null) {
            AppLog.logInfo("  Action script result has a prompt, showing...");
            result.getPrompt().localise();
            Platform.getInstance().post(() -> {
                ScriptFormManager.showScriptPrompt(result);
            });
        }

        Summary summary = result.getSummary();
        if (summary != null) {
            summary.flattenPages();
        }

        // Read before setSummary stores the new summary, so it holds the state from before this
        // result.
        Summary previousSummary = getPreviousSummary();
        if (previousSummary != null) {
            previousSummary.flattenPages();
        }

        setSummary(summary);
        // Posted ahead of the summary or action work, so the busy state is queued to clear first.
        Platform.getInstance().post(this::endBusy);
        if (summary != null) {
            Platform.getInstance().post(() -> {
                applySummaries(summary, previousSummary, result);
            });
        } else {
            Action action = result.getAction();
            if (action != null && "LAUNCH_EXTERNAL_PROCESS".equals(action.getName())) {
                Platform.getInstance().post(() -> {
                    handleLaunchExternalProcess(result, action);
                });
            } else {
                Platform.getInstance().post(() -> onAttributeScriptResultApplied(result));
            }
        }
    }

    /**
     * Only the callback is cleared here; the stored result and fields stay until the next alert
     * replaces them.
     */
    public void onDialogCancelEvent(GenericDialogCancelEvent e) {
        if (e.getTag().equals("alert_user_with_warning") || e.getTag().equals("alert_user_with_prompt")) {

            if (alertScriptCompleteCallback != null) {
                alertScriptCompleteCallback.onVisibilityChanged(false);
            }

            alertScriptCompleteCallback = null;

        }
    }

    /**
     * Applies the stored result to the field map captured with it, reports true, then clears all
     * three alert fields.
     */
    public void onDialogConfirmEvent(ConfirmDialogEvent e) {
        if (e.getTag().equals("alert_user_with_warning") || e.getTag().equals("alert_user_with_prompt")) {

            if (alertScriptResult != null && alertScriptAttributes != null) {
                applyScriptResult(alertScriptResult, alertScriptAttributes);
            }

            if (alertScriptCompleteCallback != null) {
                alertScriptCompleteCallback.onVisibilityChanged(true);
            }

            alertScriptResult = null;
            alertScriptAttributes = null;
            alertScriptCompleteCallback = null;
        }
    }

    /**
     * A plain subscription delivers on the posting thread; scheduleScript moves the actual run to
     * the background.
     */
    @Subscribe
    public void onScriptTriggerEvent(ScriptTriggerEvent event) {
        scheduleScript(event);
    }

    public void decrementBulkUpdate(String why) {
        bulkUpdateInProgress--;
        AppLog.logDebug("BaseAttributesManager.decrementBulkUpdate: " + why + " new count: " + bulkUpdateInProgress);
    }

    public T getTarget() {
        return target;
    }

    /**
     * Output holder so updateAttributes can return both change flags at once.
     */
    private static class ChangeFlags {
        boolean valueChange;
        boolean ragChanged;
    }

    /**
     * Tags each result with the attribute and trigger that started its run, then reposts it as a
     * sticky event for onAttributeChangedScriptResult.
     */
    private static class AttributeChangedHandler implements AttributeChangedListener {
        private final AttributeDefinition attribute;
        private final ScriptData.Trigger trigger;

        public AttributeChangedHandler(AttributeDefinition attribute, ScriptData.Trigger trigger) {
            this.attribute = attribute;
            this.trigger = trigger;
        }

        @Override
        public void onAttributeChanged(OnAttributeChangedScriptResult result) {
            result.setAttribute(attribute);
            result.setTrigger(trigger);
            EventBus.getDefault().postSticky(result);
        }
    }
}
