package com.welvavex.unity.data;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.attributetype.BaseAbstractType;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.json.config.formdefinition.FilterOption;

import java.util.List;
import java.util.TreeSet;

public class DomainItemFilters {
  /**
   * A null or reset config matches everything. Otherwise the text filter runs first, then each
   * user-filterable attribute filter until one fails.
   */
  public static boolean matchesFilter(BaseDomainItemListItem item, FilterConfig filterConfig) {
    boolean matches = true;

    if(filterConfig != null) {
      if (filterConfig.isReset()) {
        matches = true;
      } else {
        //Check text filter if present
        if (filterConfig.getTextFilter() != null) {
          matches = matchesText(item, filterConfig.getTextFilter());
        }

        //If we haven't already filtered out the item then check attribute filters
        if (matches) {
          //Limit the attribute filters we evaluate to user filterable attributes
          List<FilterOption> filterOptions = filterConfig.getFilterableAttributesForUser();

          //Now go through all the relevant attribute filters
          for (FilterOption filterOption : filterOptions) {
            String attributeColumn = filterOption.getColumnName();
            CustomFieldData attributeValue = item.getCustomField(attributeColumn);

            //If there is no attribute, then don't exclude the item
            if (attributeValue == null) {
              AppLog.logDebug("Failed to find attribute on domain item: " + attributeColumn + " formDefinition " + item.getFormDefinition());

              // A missing attribute does not exclude the item; the remaining attribute filters
              // still run.
              matches = true;
              continue;
            } else {

              BaseAbstractType attributeType = attributeValue.getAttributeDefinition().getBaseAbstractType();

              //pass whether the item is an asset to the attribute type's matcher
              if ((filterOption.getColumnName().equals(DomainItem.Property.workOrderStatus.name()) || filterOption.getColumnName().equals(DomainItem.Property.workOrderType.name())) && (item instanceof AssetListItem)) {
                TreeSet<SubFilterItem> subFilterItems = filterOption.getSubFilterItems(filterConfig);
                matches = attributeType.matchesFilterWithSubItems(attributeValue, filterOption, item.isAsset(), subFilterItems);
              } else {
                TreeSet<SubFilterItem> subFilterItems = filterOption.getSubFilterItems(filterConfig);
                matches = attributeType.matchesFilterWithSubItems(attributeValue, filterOption, item.isAsset(), subFilterItems);
              }
            }

            //Exclude the item as soon as one of the attribute filter fails
            if (!matches) {
              break;
            }
          }
        }
      }
    }

    return matches;
  }

  /**
   * Case-insensitive substring test for every space-separated word, e.g. "pump north" matches
   * "North Pump Station". Repeated spaces give empty words, which always match.
   */
  public static boolean containsAllWords(String text, String searchText) {
    //Make the text lower case
    String[] words = searchText.toLowerCase().split(" ");
    text = text.toLowerCase();
    //Go through all the words and test.  If any are not found return false
    for (String word : words) {
      if (!text.contains(word)) {
        return false;
      }
    }

    //All the words were found
    return true;
  }

  /**
   * An empty sequence matches every item.
   */
  public static boolean matchesText(BaseDomainItemListItem item, String sequence) {
    if(sequence.equals("")){
      return true;
    }
    String text = item.getSearchText();

    //If we don't have search text or it isn't locked then build it, otherwise use the cached search text
    if(text == null || !item.isSearchTextLocked()) {
      text = item.buildSearchText();
    }

    return containsAllWords(text, sequence);
  }


}
