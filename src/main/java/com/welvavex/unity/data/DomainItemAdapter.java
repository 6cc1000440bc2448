/*
 * Backs a filterable ListView of domain items from one classification, with filtering and sorting
 * driven by per-classification and per-form-definition settings. The list model built here decides
 * visibility with DomainItemFilters and the classification's FilterConfig. After each change it
 * notifies the list and posts a ClassificationItemCount event carrying the current count. Setting
 * the classification id also loads the form definition id, which is used to look up and cache sort
 * options.
 */
package com.welvavex.unity.data;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvavex.unity.ClassificationItemCount;
import com.welvavex.unity.R;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.json.config.formdefinition.SortOption;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.ui.FilterConfigCache;
import com.welvavex.unity.ui.FilterableListModel;
import com.welvavex.unity.ui.SortOptions;
import com.welvavex.util.android.data.FilterableListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DomainItemAdapter extends FilterableListAdapter<BaseDomainItemListItem> {
  private Long classificationId;
  protected long formDefinitionId;
  private FilterConfig filterConfig;

  public DomainItemAdapter(Context context, Long classificationId, List<BaseDomainItemListItem> domainItems, int resourceID, int[] ids) {
    super(context, domainItems, resourceID, ids);
    setClassificationId(classificationId);
  }

  @Override
  protected FilterableListModel<BaseDomainItemListItem> createBaseAdapter(List<Map<String, BaseDomainItemListItem>> list) {
    return new FilterableListModel<BaseDomainItemListItem>(list) {

      @Override
      public List<Map<String, BaseDomainItemListItem>> filterByText(CharSequence sequence) {
        List<Map<String, BaseDomainItemListItem>> filteredList;

        // The reset flag is read fresh from the cache here, while matchesFilter uses the config
        // captured in setClassificationId. When the filter is reset, the unfiltered source list
        // itself is returned.
        if(FilterConfigCache.getDomainItemFilterConfig(classificationId).isReset()) {
          filteredList = originalListDataMap;
        }
        else {
          filteredList = new ArrayList<>();

          for (Map<String, BaseDomainItemListItem> item : originalListDataMap) {
            BaseDomainItemListItem domainItemListItem = extractItem(item);

            // The typed sequence is not used. Any text filter comes from the FilterConfig, which
            // matchesFilter consults instead of the passed string.
            if(matchesFilter(domainItemListItem, "")) {
              filteredList.add(item);
            }
          }
        }

        return filteredList;
      }

      @Override
      public void notifyDataChanged() {
        DomainItemAdapter.this.notifyDataSetChanged();
        EventBus.getDefault().post(new ClassificationItemCount(DomainItemAdapter.this.getClassificationId(), DomainItemAdapter.this.getCount()));
      }

      @Override
      protected void onListEmpty() {
        // An empty result invalidates the data set rather than just refreshing it, and the count
        // is still posted.
        DomainItemAdapter.this.notifyDataSetInvalidated();
        EventBus.getDefault().post(new ClassificationItemCount(DomainItemAdapter.this.getClassificationId(), DomainItemAdapter.this.getCount()));
      }

      @Override
      protected boolean matchesFilter(BaseDomainItemListItem item, String filterString) {
        return DomainItemFilters.matchesFilter(item, filterConfig);
      }
    };
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    // The parent must be a ListView. Checked positions are null when the list has no choice mode,
    // and the selected state is then left untouched.
    ListView listView = (ListView) parent;
    SparseBooleanArray checkedStates = listView.getCheckedItemPositions();

    //need to change the selected state to force the color state list to be used for check state
    View clickTarget = view.findViewById(R.id.domain_item_details);
    if(clickTarget != null && checkedStates != null) {
      clickTarget.setSelected(checkedStates.get(position, false));
      clickTarget.invalidate();
    }

    return view;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  public Long getClassificationId() {
    return classificationId;
  }

  public void setClassificationId(Long classificationId) {
    this.classificationId = classificationId;
    // With a null id, the form definition id and filter config keep their previous values (0 and
    // null on a new adapter). A null config lets every item match.
    if(classificationId != null) {
      formDefinitionId = DomainItemClassification.get(classificationId).getFormDefinition();
      filterConfig = FilterConfigCache.getDomainItemFilterConfig(classificationId);
    }
  }

  public boolean applySortOption(SortOption sortOption) {
    // With no comparator for this form definition, this returns false and leaves the order
    // unchanged. On success the option is remembered per form definition id.
    Comparator comparator = SortOptions.getComparator(formDefinitionId, sortOption);

    if(comparator != null) {
      sort(comparator);
      SortOptions.cacheSortOption(formDefinitionId, sortOption);
      return true;
    }
    return false;
  }
}
