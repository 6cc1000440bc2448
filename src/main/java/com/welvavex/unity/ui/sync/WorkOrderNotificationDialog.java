/*
 * Dialog fragment that lists the work orders received by a sync, with one row per work order type,
 * and navigates to the matching module when a row or the title is tapped. newInstance packs the
 * summary and user id into the fragment arguments, and onCreate reads them back. onCreateDialog
 * counts the orders for each type and shows a highlighted priority as coloured, upper-cased text.
 * A row tap resolves the type's application id, then switches module through a parent
 * IntentHandler or AppSwitcher, or only updates the session classification when the module is
 * already shown. Apart from the dismiss button, the dialog closes only after it starts an activity
 * or finds it is already on the target screen.
 */
package com.welvavex.unity.ui.sync;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.App;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.db.SyncSummaryItem;
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.ui.AppSwitcher;
import com.welvavex.unity.ui.DomainItemListScreen;
import com.welvavex.unity.ui.ModuleListScreen;
import com.welvavex.util.android.ui.RoundedBackgroundSpan;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The dialog fragment displays the details of auto sync.
 */
public class WorkOrderNotificationDialog extends DialogFragment {

    /**
     * Values kept as fragment arguments come back in onCreate when the system recreates the
     * fragment.
     */
    private static final String ARG_SYNC_SUMMARY = "ARG_SYNC_SUMMARY";

    private static final String ARG_USER_ID = "ARG_USER_ID";
    /**
     * Regex matching either literal brace, used to strip the highlight delimiters from the
     * priority template.
     */
    private static final String BRACE_PATTERN = Pattern.quote("{") + "|" + Pattern.quote("}");
    private SyncSummary syncSummary;
    private long userId;

    public static WorkOrderNotificationDialog newInstance(SyncSummary syncSummary, long userId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SYNC_SUMMARY, syncSummary);
        AppLog.logInfo("WorkOrderNotificationDialog: Set arguments, Current user ID is: " + userId);
        args.putLong(ARG_USER_ID, userId);

        WorkOrderNotificationDialog fragment = new WorkOrderNotificationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            syncSummary = (SyncSummary) getArguments().getSerializable(ARG_SYNC_SUMMARY);
            // Defaults to -1 when the argument is missing. The id is passed on in the intents
            // built by buildModuleListIntent and buildModuleIntent.
            userId = getArguments().getLong(ARG_USER_ID, -1L);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup viewGroup = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.list_dialog_body, null);
        ViewGroup content = viewGroup.findViewById(R.id.content);
        int newWorkOrdersCount = 0;

        // Each summary entry is keyed by work order type id and becomes one clickable row.
        // newWorkOrdersCount sums the row counts for the title's plural.
        for (Map.Entry<Long, SyncSummaryItem> entry : syncSummary.getEntries()) {
            WorkOrderTypeData workOrderTypeData = FormDefinitionStore.getWorkOrderType(entry.getKey());
            int typeCount = 0;
            int priorityCount = 0;
            String priority = null;
            String color = null;

            // Inner entries map a priority id to an order count. Every count adds to typeCount,
            // whether or not its priority is highlighted.
            for (Map.Entry<Long, Integer> innerEntry : entry.getValue().getEntries()) {
                typeCount += innerEntry.getValue();
                long priorityKey = innerEntry.getKey();

                if (priorityKey != -1) {
                    DomainValue domainValue = FormDefinitionStore.domainValuesByName.get("work_order_priority").get(priorityKey);

                    // If several priorities are highlighted, priorityCount adds all of them, while
                    // priority and color keep the last one seen. For example, counts {-1:2,
                    // urgent:3} with urgent highlighted give typeCount 5 and priorityCount 3.
                    if (domainValue.getCategoryValue() != null && domainValue.getCategoryValue().isHighlight()) {
                        priority = domainValue.getDescription();
                        priorityCount += innerEntry.getValue();
                        color = domainValue.getCategoryValue().getColour();
                    }
                }
            }

            CharSequence text;

            if (priority != null && color != null) {
                // typeCount picks the plural form and is also the first format argument. The
                // resulting text must mark the priority with one brace pair.
                String template = getResources().getQuantityString(R.plurals.work_order_notification_item_priority, typeCount, typeCount, workOrderTypeData.getDescription(), priorityCount, priority);
                int startIndex = template.indexOf("{");
                // The minus one allows for the opening brace being removed. In "2 {HIGH} x" the
                // start is 2 and the closing brace is at 7, so after stripping to "2 HIGH x" the
                // range 2 to 6 covers exactly "HIGH".
                int endIndex = template.indexOf("}") - 1;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(template.replaceAll(BRACE_PATTERN, ""));
                String delimitedPriorityText = spannableString.subSequence(startIndex, endIndex).toString().toUpperCase();
                // Upper-casing keeps the length here, so the same indices serve the spans below.
                spannableString.replace(startIndex, endIndex, delimitedPriorityText);
                // setSpan highlighted text.
                int textColor = Color.parseColor(color);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new TypefaceSpan("sans-serif-condensed"), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse.
                spannableString.setSpan(new RoundedBackgroundSpan(textColor, Color.argb(255, 255, 255, 255)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                text = spannableString;

            } else {
                // Without a highlighted priority, the row shows only the count and the type
                // description.
                text = getResources().getQuantityString(R.plurals.work_order_notification_item, typeCount,
                        new Object[]{typeCount, workOrderTypeData.getDescription()});
            }

            TextView textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.list_dialog_item, content, false);

            textView.setText(text);
            textView.setLineSpacing(0, 1.2f);
            Long classificationId = workOrderTypeData.getDomainItemClassificationId();
            // Resolved once per row, so the click lambda captures a fixed application id and
            // classification.
            final long applicationId = resolveApplicationId(workOrderTypeData);
            textView.setOnClickListener(v -> onWorkOrderTypeSelected(workOrderTypeData, applicationId, classificationId, v));
            content.addView(textView);
            newWorkOrdersCount += typeCount;
        }

        TextView subtitle = viewGroup.findViewById(R.id.subtitle);
        subtitle.setText(R.string.work_order_notification_sync_successful);
        TextView title = viewGroup.findViewById(R.id.title);
        title.setText(getResources().getQuantityString(R.plurals.work_order_notification_title, newWorkOrdersCount, new Object[]{newWorkOrdersCount}));

        viewGroup.findViewById(R.id.title_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // On the module list already, there is nowhere to go, so the tap only closes the
                // dialog.
                if (!(activity instanceof ModuleListScreen)) {
                    Intent intent = buildModuleListIntent();
                    // A parent IntentHandler gets the first chance at the intent. If it consumes
                    // the intent, no activity is started here and the dialog stays open.
                    if (activity instanceof IntentHandler) {
                        if (!((IntentHandler) activity).handleIntent(intent)) {
                            startActivity(intent);
                            dismiss();
                        }
                    } else {
                        startActivity(intent);
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
        builder.setView(viewGroup);
        builder.setNegativeButton(R.string.work_order_notification_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requireDialog().cancel();
            }
        });

        return builder.create();
    }

    private void onWorkOrderTypeSelected(WorkOrderTypeData workOrderTypeData, long applicationId, Long classificationId, View v) {
        AppLog.logInfo("User selected work order type in work order notification dialog: " + workOrderTypeData + " resolved application id: " + applicationId);

        Intent currentlyActiveIntent = getActivity().getIntent();
        FragmentActivity activity = getActivity();

        // Switching is skipped only when the intent carries a current module id equal to the
        // target and the activity is a DomainItemListScreen. Otherwise currentModuleId may stay -1
        // and is only logged.
        boolean switchToModule = true;
        long currentModuleId = -1;

        if (currentlyActiveIntent.hasExtra("EXTRA_CURRENT_MODULE_ID")) {
            currentModuleId = App.getCurrentModuleId(getActivity().getIntent());
            // See if we are already viewing the work order type target
            if (currentModuleId == applicationId) {
                if (getActivity() instanceof DomainItemListScreen) {
                    switchToModule = false;
                }
            }
        }

        if (switchToModule) {
            AppLog.logInfo("Not already in correct application, we will switch from " + currentModuleId + " to: " + applicationId);
            Intent intent = buildModuleIntent(applicationId);

            // A null intent means the module is disabled, so nothing happens and dismiss() is not
            // called.
            if (intent == null) {
                return;
            }

            // A handling parent keeps the dialog open. Otherwise the activity starts only if
            // AppSwitcher accepts the switch to this application and classification.
            if (activity instanceof IntentHandler) {

                if (!((IntentHandler) activity).handleIntent(intent)) {
                    if (AppSwitcher.getInstance().switchAppInternal(applicationId, classificationId)) {
                        startActivity(intent);
                        dismiss();
                    }
                }

            } else {

                if (AppSwitcher.getInstance().switchAppInternal(applicationId, classificationId)) {
                    startActivity(intent);
                    dismiss();
                }
            }
        } else {

            // Only the session classification changes, and only when the type has one that differs
            // from the current value.
            if (classificationId != null && !classificationId.equals(State.getSession().getCurrentClassificationId())) {
                // switch the classification
                State.getSession().setCurrentClassificationId(classificationId);
            }

            dismiss();
        }
    }

    private Intent buildModuleListIntent() {
        Intent intent = new Intent(getActivity(), ModuleListScreen.class);
        intent.putExtra("EXTRA_CURRENT_USER_ID", userId);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ModuleListScreen in the task and finishes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Intent buildModuleIntent(long applicationId) {
        Module module = Module.findById(false, applicationId);
        if (module.isEnabled()) {
            return ModuleListScreen.getLaunchIntent(this.getActivity(), module, userId, null);
        } else {
            AppLog.logError("Problem with server configuration, work orders for disabled app being passed down.");
            return null;
        }
    }

    private long resolveApplicationId(WorkOrderTypeData workOrderTypeData) {
        long applicationId = workOrderTypeData.getApplicationId();

        // A non-positive id means the type names no application directly, so the first module
        // linked to the type is used. With no links, a fatal error is logged and the non-positive
        // id is returned unchanged.
        if (applicationId <= 0) {
            List<ModuleWorkOrderTypeData> moduleWorkOrderTypes = FormDefinitionStore.findModuleWorkOrderTypesForWorkOrderType(false, workOrderTypeData.getId());
            if (moduleWorkOrderTypes == null || moduleWorkOrderTypes.isEmpty()) {
                AppLog.logFatal("Unable to find application for work order type: " + workOrderTypeData.getId() + ": " + workOrderTypeData.getDescription());
                return applicationId;
            }
            applicationId = moduleWorkOrderTypes.get(0).getModuleId();
        }
        return applicationId;
    }
}
