/*
 * Shows a full-screen dialog listing the user-filterable options of a FilterConfig, which onCreate
 * looks up in FilterConfigCache by the key stored in the arguments. Each row's checked flag and
 * subheader are derived from its option's current value, and a checked row means the option is at
 * its default. Tapping a row opens a date or coded-value sub-dialog that reports back through
 * onActivityResult, or an inline text dialog for other field types. Every change re-derives the
 * affected row and calls applyFilter, which posts the config on EventBus and notifies a listener.
 * The fragment listens on EventBus only between onResume and onPause, where sticky item-count
 * events update the toolbar title.
 */
package com.welvavex.unity.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.ClassificationItemCount;
import com.welvavex.unity.R;
import com.welvavex.unity.data.FilterItemsAdapter;
import com.welvavex.unity.data.SubDateFilterFragment;
import com.welvavex.unity.data.SubFilterDialogFragment;
import com.welvavex.unity.data.SubFilterItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.json.config.formdefinition.FilterOption;
import com.welvavex.unity.model.forms.FieldType;

import events.FilterConfigEvent;
import filterevents.FilterConfigUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import text.StringUtils2;

/**
 * A simple UI that contains components for filtering locations and feature.
 */
public class DomainItemFilterFragment extends ButtonDialogFragment {
    /**
     * Rows shown in the list, one per filterable option. onCreateView replaces this list on each
     * view creation, and resetFilters re-initializes its rows in place.
     */
    private List<FilterItemsAdapter.FilterItem> filterItemList;
    private FilterItemsAdapter filterItemsAdapter;
    ArrayList selectedFilterItems;

    /**
     * The config posted by applyFilter and handed to the coded-value sub-dialog. Row state is
     * always recomputed from it, never stored separately.
     */
    private FilterConfig filterConfig;
    /**
     * Kept so the sticky count handler can retitle the toolbar after the view has been built.
     */
    private Toolbar toolbar;

    /**
     * Tags each row with its position among the filterable options, so an index returned by a
     * sub-dialog maps straight back to an adapter row; for example, the third option gets index 2.
     * Rows are appended, so this relies on onCreateView supplying a fresh list first.
     */
    private List<FilterItemsAdapter.FilterItem> buildFilterItems() {
        int i = 0;
        for (FilterOption filterOption : filterConfig.getFilterableAttributesForUser()) {
            FilterItemsAdapter.FilterItem filterItem = new FilterItemsAdapter.FilterItem(filterOption, true, i++);
            initFilterItem(filterItem);
            filterItemList.add(filterItem);
        }
        return filterItemList;
    }

    /**
     * Runs after every individual change, so the list is filtered live and not only when the
     * dialog closes. A child-list target gets a FilterConfigEvent; otherwise a
     * FilterConfigUpdatedEvent is posted, and the activity is called only if it implements the
     * listener.
     */
    private void applyFilter() {

        // Notify the target fragment if it is a child list, otherwise notify the activity
        if (getTargetFragment() instanceof ChildDomainItemListFragment) {
            EventBus.getDefault().post(new FilterConfigEvent(filterConfig));
            ((OnFilterChangedListener) getTargetFragment()).onFilterApplied();
        } else {
            EventBus.getDefault().post(new FilterConfigUpdatedEvent(filterConfig));
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof OnFilterChangedListener) {
                ((OnFilterChangedListener) fragmentActivity).onFilterApplied();
            }
        }
    }


    private void resetFilters(View reset) {
        // The whole config is cleared first, so each row re-derived below reflects default values
        // before the result is published and redrawn.
        filterConfig.reset();
        for (FilterItemsAdapter.FilterItem filterItem : filterItemList) {
            initFilterItem(filterItem);
        }
        applyFilter();
        filterItemsAdapter.setItems(filterItemList);
        filterItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Only the config's cache key goes into the arguments, not the config itself. The count and
     * label build the title, and the list type plus the two ids feed the assigned-to summary.
     */
    public static DomainItemFilterFragment newInstance(FilterConfig filterConfig, String typeLabel, int count, DomainItemListType domainItemListType, long parentTypeId, long attributeDefinitionId) {
        DomainItemFilterFragment fragment = new DomainItemFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_FILTER_CONFIG", filterConfig.getFilterKey());
        args.putSerializable("ARG_TYPE_LABEL", typeLabel);
        args.putSerializable("ARG_INITIAL_COUNT", count);
        args.putSerializable("ARG_DOMAIN_ITEM_LIST_TYPE", domainItemListType);
        args.putLong("ARG_PARENT_TYPE_ID", parentTypeId);
        args.putLong("ARG_ATTRIBUTE_DEFINITION_ID", attributeDefinitionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * While a search view is expanded, back or up navigation only clears its query, collapses it
     * and reports not dismissible, so a second press is needed to close. Otherwise the parent
     * class decides.
     */
    @Override
    public boolean isDismissible() {
        View view = getView();
        if (view != null) {
            SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
            if (searchView != null && !searchView.isIconified()) {
                searchView.setQuery("", true);
                searchView.setIconified(true);
                return false;
            }
        }
        return super.isDismissible();
    }

    /**
     * Coded-value rows are summarized from their sub-items. A date row is checked, showing the
     * default subheader, only when both range ends are null; any set end shows the formatted range
     * instead. Rows of other field types are not touched here.
     */
    public void initFilterItem(FilterItemsAdapter.FilterItem filterItem) {
        if (filterItem.getFilterOption().getFieldType() == FieldType.CODED_VALUE) {
            applySubFilterSummary(filterItem, filterItem.getFilterOption().getSubFilterItems(filterConfig));
        } else if (filterItem.getFilterOption().getFieldType() == FieldType.FieldTypeDate) {
            if (filterItem.getFilterOption().getToDate() == null && filterItem.getFilterOption().getFromDate() == null) {
                filterItem.setChecked(true);
                filterItem.setSubHeader(getString(R.string.default_filter_dates_sub_header));
            } else {
                filterItem.setChecked(false);
                filterItem.setSubHeader(filterItem.getFilterOption().createDateFilterDisplayString());
            }
        }
    }


    /**
     * A null row is ignored. The count of checked sub-items drives the summary for every column
     * except assigned-to.
     */
    public void applySubFilterSummary(FilterItemsAdapter.FilterItem filterItem, Set<SubFilterItem> subFilterItems){
        if(filterItem != null){
            int count = 0;
            for(SubFilterItem subFilterItem: subFilterItems){
                if(subFilterItem.isChecked()){
                    count++;
                }
            }
            // The assigned-to column ignores the count. Its subheader comes from
            // makeUserFilterString, and the row is checked only when that text equals the default
            // assigned-to-me string.
            if(filterItem.getFilterOption().getColumnName().equals(DomainItem.Property.assignedTo.name())){
                DomainItemListType domainItemListType = (DomainItemListType) getArguments().getSerializable(
                        "ARG_DOMAIN_ITEM_LIST_TYPE");
                long parentTypeId = getArguments().getLong("ARG_PARENT_TYPE_ID");
                long attributeDefinitionId = getArguments().getLong("ARG_ATTRIBUTE_DEFINITION_ID");
                String userFilterString = filterItem.getFilterOption().makeUserFilterString(domainItemListType,
                        filterConfig.getClassificationId(), parentTypeId, attributeDefinitionId);
                filterItem.setSubHeader(userFilterString);

                filterItem.setChecked(userFilterString.equals(Platform.getInstance().getStringById(R.string.default_filter_assigned_to_me)));
            } else if(count == subFilterItems.size()){
                filterItem.setChecked(true);
                filterItem.setSubHeader(getString(R.string.default_filter_sub_header));
            } else {
                filterItem.setChecked(false);
                filterItem.setSubHeader(getResources().getString(R.string.filter_items_selected, count));
            }
        }
    }


    /**
     * Both sub-dialogs (request codes 1 and 2) return here, and only the option index is read. An
     * index of -1 means none was returned and nothing changes. Otherwise that row is re-derived
     * from its option's current state, redrawn and published.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = data.getIntExtra("FILTER_OPTION_INDEX", -1);
        if(index >= 0){
            initFilterItem(filterItemsAdapter.getItem(index));
            filterItemsAdapter.notifyDataSetChanged();
            applyFilter();
        }
    }

    /**
     * Because the event is sticky, a count posted while this fragment was paused is still
     * delivered when onResume registers it. Removing it stops the same count from reaching later
     * registrations.
     */
    @Subscribe(sticky = true)
    public void onChildDomainItemsFilteredEvent(final ClassificationItemCount classificationItemCount) {

        EventBus.getDefault().removeStickyEvent(classificationItemCount);
        toolbar.setTitle(getString(R.string.filter_title_with_count, classificationItemCount.getItemCount(), getArguments().getString("ARG_TYPE_LABEL")));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, which is why onCreateView reuses
        // an existing adapter.
        setRetainInstance(true);
        if (getArguments() != null) {
            filterConfig = FilterConfigCache.getFilterConfig((FilterConfigCache.FilterKey) getArguments().getSerializable("ARG_FILTER_CONFIG"));
            selectedFilterItems = new ArrayList<>();
        }
        // 0 is DialogFragment.STYLE_NORMAL; the FullScreen theme makes the dialog fill the screen.
        setStyle(0, R.style.FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_domain_item_filter, null);
        RecyclerView filterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_recycler_view);
        filterItemList = new ArrayList<>();

        // Initialize toolbar
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.feature_detail_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation publishes the filter before closing, unless isDismissible has just
                // collapsed a search view.
                if (isDismissible()) {
                    applyFilter();
                    dismiss();
                }
            }
        });
        this.toolbar = toolbar;

        // Shows the count given at creation until a ClassificationItemCount event replaces it.
        toolbar.setTitle(getString(R.string.filter_title_with_count, getArguments().getInt("ARG_INITIAL_COUNT"), getArguments().getString("ARG_TYPE_LABEL")));

        // Reset Filter button
        view.findViewById(R.id.filter_reset).setOnClickListener(reset -> resetFilters(reset));
        List<FilterItemsAdapter.FilterItem> filterItems = buildFilterItems();

        // Created only once per retained instance; the listener below captures this fragment and
        // filterConfig.
        if (filterItemsAdapter == null) {
            filterItemsAdapter = new FilterItemsAdapter(filterItems, new FilterItemsAdapter.FilterItemListener() {
                @Override
                public void onItemClicked(final FilterItemsAdapter.FilterItem filterItem) {
                    if (filterItem.getFilterOption().getFieldType() == FieldType.FieldTypeDate) {
                        // Date rows use request code 2 and coded-value rows use code 1. Both
                        // dialogs target this fragment, so their results come back through
                        // onActivityResult.
                        final SubDateFilterFragment subDateFilterFragment = SubDateFilterFragment.newInstance(filterItem, filterItem.getFilterOptionIndex());
                        subDateFilterFragment.setTargetFragment(DomainItemFilterFragment.this, 2);
                        subDateFilterFragment.show(getFragmentManager(), "SubDateFilterFragment");
                    } else if (filterItem.getFilterOption().getFieldType() == FieldType.CODED_VALUE) {
                        final SubFilterDialogFragment subFilterDialogFragment = SubFilterDialogFragment.newInstance(filterConfig, filterItem.getFilterOptionIndex());
                        subFilterDialogFragment.setTargetFragment(DomainItemFilterFragment.this, 1);
                        subFilterDialogFragment.show(getFragmentManager(), "SubFilterFragment");
                    } else {
                        //Show a text input dialog and set the new value for the filter
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        final EditText input = new EditText(getContext());
                        input.setText(filterItem.getFilterOption().getValue());
                        LinearLayout linearLayout = new LinearLayout(getContext());
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are raw pixel values, not density-scaled.
                        params.setMargins(60, 0, 60, 0);
                        input.setLayoutParams(params);
                        input.setLines(1);
                        input.setMaxLines(1);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        linearLayout.addView(input, params);
                        alert.setTitle(filterItem.getFilterOption().getDisplayName() + ":");
                        alert.setView(linearLayout);
                        alert.setPositiveButton(Platform.getInstance().getStringById(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the typed text as the option's value, then redraws and
                                // publishes immediately.
                                filterItem.getFilterOption().setValue(input.getText().toString());
                                filterItemsAdapter.notifyDataSetChanged();
                                applyFilter();
                            }
                        });
                        // Clear is offered only when the option already holds a non-empty value;
                        // it sets the value to null.
                        if (!StringUtils2.isEmpty(filterItem.getFilterOption().getValue())) {
                            alert.setNeutralButton(Platform.getInstance().getStringById(R.string.clear), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    filterItem.getFilterOption().setValue(null);
                                    filterItemsAdapter.notifyDataSetChanged();
                                    applyFilter();
                                }
                            });
                        }
                        // Cancel just closes the dialog and leaves the option unchanged.
                        alert.setNegativeButton(Platform.getInstance().getStringById(R.string.cancel), null);
                        alert.show();
                    }
                }


                @Override
                public void onClearClicked(FilterItemsAdapter.FilterItem filterItem) {
                    filterItem.getFilterOption().reset(filterConfig.getClassificationId());
                    initFilterItem(filterItem);
                    applyFilter();
                    filterItemsAdapter.notifyDataSetChanged();
                }
            });
        }
        filterRecyclerView.setAdapter(filterItemsAdapter);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        filterRecyclerView.addItemDecoration(new DividerItemDecoration(filterRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        return view;
    }

    @Override
    public void onPause() {
        AppLog.logInfo("DomainItemFilterFragment.onPause()" + this);
        super.onPause();
        // Unregistering here pairs with the register in onResume, so events are handled only while
        // the fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        AppLog.logInfo("DomainItemFilterFragment.onResume()" + this);
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Routes the hardware back key through isDismissible, matching the toolbar. Unlike the
        // toolbar path, closing this way does not call applyFilter.
        return new Dialog(getActivity(), getTheme()) {
            @Override public void onBackPressed() {
                if (isDismissible()) super.onBackPressed();
            }
        };
    }

    /**
     * Implemented by the child list target or the host activity to react after the updated config
     * has been posted.
     */
    public interface OnFilterChangedListener {
        void onFilterApplied();
    }
}
