/*
 * Shows a list of filter entries in a RecyclerView, one row per FilterItem, and passes row taps
 * and clear-button taps to a FilterItemListener supplied by the owner. onCreateViewHolder inflates
 * filter_list_item and gives every FilterItemViewHolder the same listener. onBindViewHolder hands
 * the holder the item at that position, and bind sets the row's title, sub-header, colour and
 * clear-button visibility from the item's checked flag and its FilterOption's field type. setItems
 * only swaps the list reference and calls no notify method, so the owner must notify the adapter
 * itself.
 */
package com.welvavex.unity.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.unity.R;
import com.welvavex.unity.json.config.formdefinition.FilterOption;
import com.welvavex.unity.model.forms.FieldType;

import java.io.Serializable;
import java.util.List;

public class FilterItemsAdapter extends RecyclerView.Adapter<FilterItemsAdapter.FilterItemViewHolder> {

    /**
     * Kept by reference, not copied; getItem, onBindViewHolder and getItemCount all read it, so it
     * must not be null.
     */
    private List<FilterItem> items;

    /**
     * Passed to every view holder this adapter creates, so all rows report to the same listener.
     */
    private FilterItemListener listener;
    public interface FilterItemListener {
        void onItemClicked(FilterItem item);
        void onClearClicked(FilterItem item);
    }

    /**
     * Indexes the current list directly; an out-of-range position throws from List.get.
     */
    public FilterItem getItem(int i) {
        return items.get(i);
    }

    public FilterItemsAdapter(List<FilterItem> items, FilterItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Pairs a FilterOption with its checked state and its index. Java serialization of it also
     * requires the FilterOption it holds to be serializable.
     */
    static public class FilterItem implements Serializable {

        private static final long serialVersionUID = 4914538973025520110L;
        /**
         * Optional text shown for date and coded-value options; when it is null or empty, bind
         * falls back to a default string resource.
         */
        private String subHeader;
        private final  FilterOption filterOption;
        /**
         * Drives the row colour and the clear button in bind: unchecked rows get the coral colour
         * and a visible clear button.
         */
        private boolean checked;
        private final int filterOptionIndex;

        public FilterItem(FilterOption filterOption, boolean checked, int filterOptionIndex) {
            this.filterOption = filterOption;
            this.checked = checked;
            this.filterOptionIndex = filterOptionIndex;

        }

        public FilterOption getFilterOption() {
            return filterOption;
        }

        public int getFilterOptionIndex() {
            return filterOptionIndex;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setSubHeader(String subHeader) {
            this.subHeader = subHeader;
        }
    }

    /**
     * Remembers the last bound item, so clicks on a recycled row report the item it currently
     * shows.
     */
    static public class FilterItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView name;
        final TextView title;
        FilterItem item;
        final AppCompatButton clearButton;
        private final FilterItemListener listener;


        public FilterItemViewHolder(View itemView, FilterItemListener listener) {
            super(itemView);
            this.listener = listener;
            name = itemView.findViewById(R.id.filter_subheader);
            title = itemView.findViewById(R.id.filter_text);
            // The row click is registered only when both text views exist in the layout; otherwise
            // tapping the row does nothing.
            if (name != null && title != null) {
                itemView.setOnClickListener(this);
            }
            // Not null-checked, so the layout must contain filter_clear_button or the next line
            // throws.
            clearButton = itemView.findViewById(R.id.filter_clear_button);
            clearButton.setOnClickListener(v -> onClearButtonClick(listener,v));
        }

        private void onClearButtonClick(FilterItemListener listener, View v)
        {
            listener.onClearClicked(item);
        }

        /**
         * Sets the colour and clear button from the checked flag first, then picks the sub-header
         * by field type; the last branch can override the earlier visibility and colour.
         */
        public void bind(FilterItem item) {
            this.item = item;
            if(!item.isChecked()) {
                name.setTextColor(name.getResources().getColor(R.color.text_coral_button));
                clearButton.setVisibility(View.VISIBLE);
            }
            else {
                name.setTextColor(name.getResources().getColor(R.color.webview_error_text));
                clearButton.setVisibility(View.INVISIBLE);
            }
            // The display name is trimmed before it is shown; a null display name would throw
            // here.
            title.setText(item.getFilterOption().getDisplayName().trim());

            // Date and coded-value options show the stored subHeader, or their own default string
            // when it is empty.
            if(item.getFilterOption().getFieldType() == FieldType.FieldTypeDate) {
                if (TextUtils.isEmpty(item.subHeader)) {
                    name.setText(R.string.default_filter_dates_sub_header);
                } else {
                    name.setText(item.subHeader);
                }
            }
            else if(item.getFilterOption().getFieldType() == FieldType.CODED_VALUE) {
                if (TextUtils.isEmpty(item.subHeader)) {
                    name.setText(R.string.default_filter_sub_header);
                } else {
                    name.setText(item.subHeader);
                }
            }
            else
            {
                // For other field types the option's value is the sub-header. An empty value hides
                // the clear button even for unchecked items. A non-empty value forces the coral
                // colour and a visible button even when the item is checked: a checked item with
                // value "5" shows "5" in coral with the clear button visible.
                if(TextUtils.isEmpty(item.getFilterOption().getValue()))
                {
                    name.setText(R.string.default_filter_sub_header);
                    clearButton.setVisibility(View.INVISIBLE);
                }
                else
                {
                    name.setTextColor(name.getResources().getColor(R.color.text_coral_button));
                    clearButton.setVisibility(View.VISIBLE);
                    name.setText(item.getFilterOption().getValue());
                }

            }
        }

        @Override
        public void onClick(View v) {
            // Reports the item from the latest bind, not the position.
            listener.onItemClicked(item);
        }
    }

    @Override
    public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View listItem = inflater.inflate(R.layout.filter_list_item, parent, false);
        return new FilterItemViewHolder(listItem, listener);
    }

    @Override
    public void onBindViewHolder(FilterItemViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.bind(item);
    }
    public void setItems(List<FilterItem> items) {
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so any holder can be recycled for any position.
        return 0;
    }
}
