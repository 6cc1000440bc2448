/*
 * Full-screen dialog that edits the date range of one filter option. A spinner picks none, from,
 * between or before, and two date fields open date pickers that write the start or end date into
 * the option. The filter item and option index arrive as arguments from newInstance and survive
 * configuration changes because the instance is retained. They are sent back to the target
 * fragment as an activity result each time isDismissible runs. The spinner's first selection comes
 * from the dates the option already holds, and each spinner choice clears the dates that mode does
 * not use.
 */
package com.welvavex.unity.data;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welvavex.unity.R;
import com.welvavex.unity.ui.ButtonDialogFragment;
import com.welvavex.util.android.data.EnumSpinnerItem;
import com.welvavex.util.android.data.SpinnerItemAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handles responding to date filter type in subfilter list, and issuing
 * updates back to main filter accordingly
 */
public class SubDateFilterFragment extends ButtonDialogFragment {

    /**
     * buildSpinnerItems adds the constants in values() order, which keeps each spinner position
     * equal to the constant's ordinal; selectCurrentDateItem and the spinner listener rely on
     * that.
     */
    public enum DateItem {
        NONE(R.string.date_item_none), FROM(R.string.date_item_from), BETWEEN(R.string.date_item_between), BEFORE(R.string.date_item_before);

        /**
         * String resource id of the label; name caches the resolved text after the first getLabel
         * call.
         */
        private int    id;
        private String name;

        private DateItem(int id) {
            this.id = id;
        }

        /**
         * Builds one spinner item per constant, in ordinal order, each labelled through getLabel.
         */
        public static ArrayList<EnumSpinnerItem<DateItem>> buildSpinnerItems(Resources resources) {
            ArrayList<EnumSpinnerItem<DateItem>> items = new ArrayList<EnumSpinnerItem<DateItem>>();
            for (DateItem configType : DateItem.values()) {
                EnumSpinnerItem<DateItem> spinnerItem = new EnumSpinnerItem<DateItem>(configType, configType.getLabel(resources));
                items.add(spinnerItem);
            }
            return items;
        }

        /**
         * Resolves the label only once and then reuses it. The cache lives on the enum constant,
         * so it keeps the text from the first Resources passed in, even if a later call passes
         * different resources, such as after a locale change.
         */
        public String getLabel(Resources resources) {
            if (name == null) {
                name = resources.getString(id);
            }
            return name;
        }
    }

    // filter item and filter option for filter being edited
    private FilterItemsAdapter.FilterItem filterItem;
    // index of filter option being edited; within filter item
    private int filterOptionIndex;

    /**
     * Sets up a date field that opens a date picker and stores the picked
     * date as the from or to date of the filter option.
     *
     * @param dateField
     * @param isFromDate
     * @param sdf
     */
    private void bindDateField(final EditText dateField, final boolean isFromDate, final SimpleDateFormat sdf) {
        // Fields start hidden; the spinner listener shows the ones the chosen mode needs.
        dateField.setVisibility(View.INVISIBLE);
        dateField.setHint(getString(R.string.filter_select_date));

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date seeds the picker, and the same Calendar is reused to build the
                // picked date.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Writes straight into the filter option, so the picked date is part of
                        // the item that isDismissible sends back.
                        if (isFromDate) {
                            // adjust time as well so we include from date
                            // inclusive, including first second of the day
                            c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            filterItem.getFilterOption().setFromDate(c.getTime());
                        }
                        else {
                            // adjust time as well so we include to date
                            // inclusive, including last second of the day
                            c.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                            c.set(Calendar.MILLISECOND, 999);
                            filterItem.getFilterOption().setToDate(c.getTime());
                        }
                        // The field shows the date in the same format that the spinner listener
                        // uses when it refills the field.
                        dateField.setText(sdf.format(c.getTime()));
                    }
                }, year, month, day);

                datePickerDialog.show();
            }
        });
    }

    /**
     * These argument keys must match the ones read in onCreate; the item travels as a
     * Serializable.
     */
    public static SubDateFilterFragment newInstance(FilterItemsAdapter.FilterItem item, int filterOptionIndex) {
        SubDateFilterFragment fragment = new SubDateFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM", item);
        bundle.putInt("ARG_FILTER_OPTION_INDEX", filterOptionIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Chooses the mode from the dates that are set. Both dates give BETWEEN, only a from date
     * gives FROM, only a to date gives BEFORE, and no dates or no filter item give NONE. The
     * ordinal passed to setSelection equals the spinner position because the items are built in
     * ordinal order.
     */
    private void selectCurrentDateItem(Spinner dateSpinner) {
        // initialize based on if from or to date set or not
        int selection = DateItem.NONE.ordinal();
        if (filterItem != null) {
            if (filterItem.getFilterOption().getFromDate() != null && filterItem.getFilterOption().getToDate() != null) {
                selection = DateItem.BETWEEN.ordinal();
            }
            else if (filterItem.getFilterOption().getFromDate() != null && filterItem.getFilterOption().getToDate() == null) {
                selection = DateItem.FROM.ordinal();
            }
            else if (filterItem.getFilterOption().getFromDate() == null && filterItem.getFilterOption().getToDate() != null) {
                selection = DateItem.BEFORE.ordinal();
            }
            else {
                selection = DateItem.NONE.ordinal();
            }
        }
        dateSpinner.setSelection(selection);
    }

    /**
     * On every call, sends the current filter item and option index to the target fragment with
     * RESULT_OK before the superclass decides whether dismissal is allowed, so the edits are
     * delivered even if dismissal is refused. A target fragment must have been set. The result
     * carries the index under FILTER_OPTION_INDEX, not under the argument key.
     */
    @Override
    public boolean isDismissible() {
        Intent intent = new Intent();
        intent.putExtra("ITEM", filterItem);

        intent.putExtra("FILTER_OPTION_INDEX", filterOptionIndex);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        return super.isDismissible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps filterItem, including any dates picked so far, across
        // configuration changes instead of reading the original arguments again.
        setRetainInstance(true);

        if (getArguments() != null) {
            filterItem = (FilterItemsAdapter.FilterItem) getArguments().getSerializable("ITEM");

            filterOptionIndex = getArguments().getInt("ARG_FILTER_OPTION_INDEX");
        }

        setStyle(STYLE_NORMAL, R.style.FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sub_filter_list_date, container, false);

        // Wire up toolbar navigation to dismiss the frag
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.feature_detail_toolbar);
        // Both the toolbar navigation and the back press go through isDismissible, so either one
        // delivers the result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDismissible()) {
                    SubDateFilterFragment.this.dismiss();
                }
            }
        });

        // get user set format
        String dateFormatString = Settings.System.getString(getActivity().getContentResolver(), Settings.System.DATE_FORMAT);

        // Formatting is based on user-preferred system date format, or defaults
        // to the short date format based on locale.
        SimpleDateFormat sdf;
        // One formatter serves both date fields and the spinner listener when it refills them.
        if (dateFormatString != null) {
            sdf = new SimpleDateFormat(dateFormatString, Locale.getDefault());
        }
        else {
            sdf = (SimpleDateFormat) DateFormat.getDateFormat(getContext());
        }

        TextView title = (TextView) v.findViewById(R.id.sub_filter_title);
        title.setText(filterItem.getFilterOption().getDisplayName());

        final EditText fromDateText = (EditText) v.findViewById(R.id.sub_filter_from);
        bindDateField(fromDateText, true, sdf);

        final EditText beforeDateText = (EditText) v.findViewById(R.id.sub_filter_before);
        // The before field edits the option's to date.
        bindDateField(beforeDateText, false, sdf);

        Spinner dateSpinnner = (Spinner) v.findViewById(R.id.sub_filter_spinner);
        // Each mode clears the dates it does not use. NONE clears both dates and empties both
        // fields, FROM clears the to date, BEFORE clears the from date, and BETWEEN keeps both. A
        // field is refilled only when the dates that mode needs are present, so BETWEEN with only
        // a from date shows both fields empty while the from date stays stored.
        dateSpinnner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // determine what controls to display based on date item
                // selection
                if (position == DateItem.NONE.ordinal()) {
                    fromDateText.setVisibility(View.INVISIBLE);
                    beforeDateText.setVisibility(View.INVISIBLE);
                    fromDateText.setText("");
                    beforeDateText.setText("");
                    filterItem.getFilterOption().setFromDate(null);
                    filterItem.getFilterOption().setToDate(null);
                }
                else if (position == DateItem.FROM.ordinal()) {
                    fromDateText.setVisibility(View.VISIBLE);
                    beforeDateText.setVisibility(View.INVISIBLE);
                    if (filterItem.getFilterOption().getFromDate() != null) {
                        // getTime gives milliseconds, which the SimpleDateFormat formats as a
                        // date.
                        fromDateText.setText(sdf.format(filterItem.getFilterOption().getFromDate().getTime()));
                    }
                    else {
                        fromDateText.setText("");
                    }
                    filterItem.getFilterOption().setToDate(null);
                }
                else if (position == DateItem.BETWEEN.ordinal()) {
                    fromDateText.setVisibility(View.VISIBLE);
                    beforeDateText.setVisibility(View.VISIBLE);
                    if (filterItem.getFilterOption().getFromDate() != null && filterItem.getFilterOption().getToDate() != null) {
                        fromDateText.setText(sdf.format(filterItem.getFilterOption().getFromDate().getTime()));
                        beforeDateText.setText(sdf.format(filterItem.getFilterOption().getToDate().getTime()));
                    }
                    else {
                        fromDateText.setText("");
                        beforeDateText.setText("");
                    }
                }
                else if (position == DateItem.BEFORE.ordinal()) {
                    fromDateText.setVisibility(View.INVISIBLE);
                    beforeDateText.setVisibility(View.VISIBLE);
                    if (filterItem.getFilterOption().getToDate() != null) {
                        beforeDateText.setText(sdf.format(filterItem.getFilterOption().getToDate().getTime()));
                    }
                    else {
                        beforeDateText.setText("");
                    }
                    filterItem.getFilterOption().setFromDate(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter is set after the listener is attached, and its items are in ordinal order,
        // so positions match DateItem ordinals.
        dateSpinnner.setAdapter(new SpinnerItemAdapter<DateItem, EnumSpinnerItem<DateItem>>(getActivity(), android.R.layout.simple_spinner_dropdown_item, DateItem
                .buildSpinnerItems(getResources())));

        // initialize selection based on if dates set or not
        selectCurrentDateItem(dateSpinnner);

        return v;
    }

    /*
     * Override default dialog behavior to intercept back button press
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog whose back press goes through isDismissible. Back therefore sends the
        // result like the toolbar button does, and the dialog closes only when dismissal is
        // allowed.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // do the same thing as clicking the close button (isDismissible
                // in this class does what we want)
                if (isDismissible()) {
                    super.onBackPressed();
                }
            }
        };
    }

}
