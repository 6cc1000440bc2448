/*
 * Shows sub-filter items in a RecyclerView, one row per item with a title and a checkbox. Each
 * view holder remembers the item it last bound, and a tap on the title or the box flips that
 * item's checked flag, then copies the flag onto the box. The adapter keeps the caller's list
 * object itself, so flags changed by taps show up in the owner's list. setItems swaps in a list
 * and redraws every row.
 */
package com.welvavex.unity.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.unity.R;

import java.util.List;

public class SubFilterAdapter extends RecyclerView.Adapter<SubFilterAdapter.SubFilterViewHolder> {
    private List<SubFilterItem> subFilterItemList;

    public SubFilterAdapter(List<SubFilterItem> subFilterItemTree) {
        this.subFilterItemList = subFilterItemTree;
    }

    public class SubFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final TextView itemTextView;
        final CheckBox checkBox;

        /**
         * Replaced on every bind because holders are recycled, so onClick always acts on the row's
         * current item.
         */
        SubFilterItem item;

        public SubFilterViewHolder(View itemView) {
            super(itemView);
            itemTextView = (TextView) itemView.findViewById(R.id.sub_filter_item_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.sub_filter_item_checkbox);
            itemTextView.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        public void bind(SubFilterItem subFilterItem) {
            item = subFilterItem;
            itemTextView.setText(subFilterItem.getText());

            checkBox.setChecked(subFilterItem.isChecked());
        }

        @Override
        public void onClick(View view) {
            // The model is flipped first and the box is then set from it. For a tap on the box
            // itself, this overrides the box's own toggle with the same value, which keeps the two
            // in step.
            item.setChecked(!item.isChecked());
            if (view == itemTextView || view == checkBox) {
                checkBox.setChecked(item.isChecked());
            }
        }
    }

    public void setItems(List<SubFilterItem> subFilterItemTree) {
        this.subFilterItemList = subFilterItemTree;
        // Every row is rebound, because the new list may differ in length and order from the old
        // one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SubFilterViewHolder holder, int position) {
        holder.bind(subFilterItemList.get(position));
    }

    @Override
    public SubFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.sub_filter_list_item, parent, false);
        return new SubFilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return subFilterItemList.size();
    }

}
