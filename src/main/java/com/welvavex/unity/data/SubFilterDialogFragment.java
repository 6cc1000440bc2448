/*
 * Full-screen dialog that lists the sub-filter values of one filterable attribute and lets the
 * user tick them one by one, or all or none at once. newInstance stores only the filter's key and
 * the attribute index. onCreate resolves the FilterConfig through FilterConfigCache and takes that
 * attribute's sub-filter set, and onCreateView copies the set into a list that backs a
 * SubFilterAdapter. Closing through the toolbar or the back button goes through isDismissible,
 * which reports to the target fragment via onActivityResult.
 */
package com.welvavex.unity.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.unity.R;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.ui.ButtonDialogFragment;
import com.welvavex.unity.ui.FilterConfigCache;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SubFilterDialogFragment extends ButtonDialogFragment implements View.OnClickListener {
    private static final String ARG_FILTER_CONFIG_KEY = "ARG_FILTER_CONFIG_KEY";
    private static final String ARG_FILTER_OPTION_INDEX = "ARG_FILTER_OPTION_INDEX";

    private FilterConfig filterConfig;
    private int filterOptionIndex;

    private RecyclerView listView;
    private SubFilterAdapter subFilterAdapter;
    List<SubFilterItem> subFilterItemList;
    private TreeSet<SubFilterItem> itemsList;

    public static SubFilterDialogFragment newInstance(FilterConfig filterConfig, int optionIndex) {
        SubFilterDialogFragment fragment = new SubFilterDialogFragment();
        Bundle bundle = new Bundle();
        // Only the key is put in the bundle. The FilterConfig itself is fetched again from
        // FilterConfigCache in onCreate, so the cache must still hold it at that point.
        bundle.putSerializable(ARG_FILTER_CONFIG_KEY, filterConfig.getFilterKey());
        bundle.putInt(ARG_FILTER_OPTION_INDEX, optionIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setAllSelected(boolean isSelected) {
        // Items are changed in place, and set stores the same object back. The adapter shares this
        // list, so setItems mainly triggers a redraw.
        for (int i = 0; i < subFilterItemList.size(); i++){
            SubFilterItem item = subFilterItemList.get(i);
            item.setChecked(isSelected);
            subFilterItemList.set(i, item);
        }
        subFilterAdapter.setItems(subFilterItemList);
    }

    @Override
    public boolean isDismissible() {
        // A non-empty list yields RESULT_OK with the option index under "FILTER_OPTION_INDEX". A
        // null list (for example after onDestroy) or an empty one yields RESULT_CANCELED with the
        // activity's intent. Both branches require a target fragment to have been set.
        if(subFilterItemList != null && !subFilterItemList.isEmpty()){
            Intent setFilterOptionResult = new Intent();
            setFilterOptionResult.putExtra("FILTER_OPTION_INDEX", filterOptionIndex);

            getTargetFragment().onActivityResult(0, Activity.RESULT_OK, setFilterOptionResult);
        }
        else {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
        }
        // The result is sent whatever the base class decides, so each attempt to close sends one
        // result even if the dialog stays open.
        return super.isDismissible();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        switch (viewId){
            case R.id.sub_filter_select_all:
                setAllSelected(true);
                break;
            case R.id.sub_filter_select_none:
                setAllSelected(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //the following flag will prevent the recreation of the fragment during the screen orientation changes
        setRetainInstance(true);

        if(getArguments() != null) {
            filterConfig = FilterConfigCache.getFilterConfig
                    ((FilterConfigCache.FilterKey) getArguments().getSerializable(ARG_FILTER_CONFIG_KEY));
            filterOptionIndex = getArguments().getInt(ARG_FILTER_OPTION_INDEX);
            // The index must be within the user's filterable attributes. Without arguments,
            // itemsList stays null and no adapter is created.
            itemsList = filterConfig.getFilterableAttributesForUser().get(filterOptionIndex).getSubFilterItems(filterConfig);
        }
        setStyle(0, R.style.FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sub_filter_screen, container, false);
        listView = (RecyclerView) view.findViewById(R.id.sub_filter_view);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.feature_detail_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDismissible()) {
                    dismiss();
                }
            }
        });

        TextView subFilterTitle = (TextView) view.findViewById(R.id.sub_filter_title);
        // Depends on filterConfig from onCreate, so the fragment has to be created through
        // newInstance.
        subFilterTitle.setText(filterConfig.getFilterableAttributesForUser().get(filterOptionIndex).getDisplayName());

        View selectAll = view.findViewById(R.id.sub_filter_select_all);
        selectAll.setOnClickListener(this);
        View selectNone = view.findViewById(R.id.sub_filter_select_none);
        selectNone.setOnClickListener(this);

        if(itemsList != null) {
            // A new list is built on each view creation, in the TreeSet's order. The items are the
            // set's own objects, so checked flags set through this list or the adapter's list are
            // seen by both.
            subFilterItemList = new ArrayList<>(itemsList);
            if (subFilterAdapter == null)
                subFilterAdapter = new SubFilterAdapter(subFilterItemList);
        }
        listView.setAdapter(subFilterAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once these are cleared, isDismissible sees a null list and reports a cancel.
        listView = null;
        subFilterAdapter = null;
        subFilterItemList = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the dialog window to fill the screen in both directions each time the
            // fragment starts.
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back button only closes the dialog when it is dismissible
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Every back press runs isDismissible and so sends a result, even when the dialog
                // does not close.
                if (isDismissible()) {
                    // Make sure data is sent out
                    super.onBackPressed();
                }
            }
        };
        return dialog;
    }
}
