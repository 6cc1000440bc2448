/*
 * Builds comparators for list items from a form definition's sort config and remembers, per form,
 * which sort option was used last. Sort configs are loaded through a cache from the form
 * definition table, and the first sortable attribute is the fallback option. getComparator picks a
 * comparison by column name (distance from the current position, priority, or a named custom
 * field), breaks ties by display name, applies the ascending flag, and stores the chosen option so
 * later getDefaultSortOption calls return it. clearCache forgets only those remembered options,
 * not the loaded configs.
 */
package com.welvavex.unity.ui;

import com.welvavex.common.Platform;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.data.ValueCache;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.sql.FormDefinitionTable;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.json.config.formdefinition.SortConfig;
import com.welvavex.unity.json.config.formdefinition.SortOption;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.util.android.NumberComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortOptions
{
    /**
     * Parsed sort config per form definition id. create supplies the entry for an id, falling back
     * to an empty config when the form definition row is not found.
     */
    private static final ValueCache<Long, SortConfig> sortConfigCache = new ValueCache<Long, SortConfig>() 
    {

        @Override
        protected SortConfig create(Long formDefinitionId) 
        {
            AppLog.logInfo("Getting sort options for formDefinitionId: " + formDefinitionId);
        	FormDefinitionData data = FormDefinitionTable.instance.findById(false, formDefinitionId);
            if (data == null)
            {
                return SortConfig.makeEmptySortConfig();
            }
            return data.getParsedSortConfig();
        }
    };

    /**
     * Last option chosen for each form id; getDefaultSortOption reads this before any config
     * lookup.
     */
    private static final Map<Long,SortOption> sortOptionByForm = new HashMap<Long,SortOption>();

    /**
     * Returns a comparator for items of the given type. 
     * 
     * Intended for sorting of list views.
     * 
     * @param formDefinitionId The current form definition.
     * @param sortOption The option to sort by. Null means use the default sort option for the form.
     * @return The comparator, or null when sorting by distance without a current location.
     */
    public static <T extends BaseDomainItemListItem> Comparator<T> getComparator(
        final long formDefinitionId,
        final SortOption sortOption_) 
    {
        Comparator<T> comparatorToUse; 

        // Copied to a local so a null argument can be replaced by the form's remembered or first
        // sortable option.
        SortOption sortOption = sortOption_;

        if (sortOption == null) 
        {
            sortOption = getDefaultSortOption(formDefinitionId);
        }

        String columnName = sortOption.getColumnName();

        switch (columnName)
        {
            case "__distance":
                // Distance sorting needs a live position. Without one, an error dialog is shown
                // and null is returned, so callers must handle a null comparator, and the option
                // is not remembered.
                BasePositionMetaData currentPosition = LocationManager2.getInstance(true).getLatestPosition();
                
                if (currentPosition == null)
                {
                    AppLog.logError("Cannot sort by proximity with no current location");
                    String dialogTitle = Platform.getInstance().getStringById(StringResources.sortByDistanceNoLocationTitle);
                    String dialogContent = Platform.getInstance().getStringById(StringResources.sortByDistanceNoLocationMessage);
                    AppUiHelper.getInstance().showDialog(new DialogArgs<>(dialogTitle, dialogContent).setError(true));
                    return null;
                }
                
                // The comparator comes from GisFeatureLookup for the given position rather than
                // from item attributes.
                comparatorToUse = GisFeatureLookup.getInstance().getComparator(currentPosition);
                break;
            case "workOrderPriority":
            case "priority":
                comparatorToUse = new Comparator<T>()
                {
                    @Override
                    public int compare(T left, T right)
                    {
                        // Classification support
                        DomainValue leftPriority;
                        DomainValue rightPriority;                               
                        // With Cityworks classification selected, the priority comes from each
                        // item's domain item; otherwise it comes from the item's work order
                        // priority.
                        if (CommonUtil.isCityworksClassificationSelected())
                        {
                            leftPriority = CommonUtil.findPriorityDomainValue(left.getDomainItem());
                            rightPriority = CommonUtil.findPriorityDomainValue(right.getDomainItem());
                        }
                        else
                        {
                            leftPriority = left.getWorkOrderPriority();
                            rightPriority = right.getWorkOrderPriority();
                        }
                        
                        int returnPriorityComparison;
                        
                        // In the base order, before any reversal, items without a priority sort
                        // before items with one, and priorities without a category value sort
                        // before those with one.
                        if (leftPriority == null && rightPriority == null)
                        {
                            returnPriorityComparison = 0;
                        }
                        else if (leftPriority == null)
                        {
                            returnPriorityComparison = -1;
                        }
                        else if (rightPriority == null)
                        {
                            returnPriorityComparison = 1;
                        }
                        else // Neither are null.
                        {
                            CategoryValue leftCV = leftPriority.getCategoryValue();
                            CategoryValue rightCV = rightPriority.getCategoryValue();
                            if (leftCV == null && rightCV == null)
                            {
                                // When both lack a category value, descriptions are compared
                                // ignoring case, so "High" and "high" compare equal and fall
                                // through to the name sort.
                                returnPriorityComparison = TextUtils2.compareIgnoreCaseNullSafe(
                                        leftPriority.getDescription(), 
                                        rightPriority.getDescription());
                            }
                            else if (leftCV == null)
                            {
                                returnPriorityComparison = -1;
                            }
                            else if (rightCV == null)
                            {
                                returnPriorityComparison = 1;
                            }
                            else
                            {
                                // When both have category values, the order follows their
                                // precedence numbers.
                                returnPriorityComparison = NumberComparator.compare(leftCV.getPrecedence(), rightCV.getPrecedence());
                            }
                        }
                        
                        if (returnPriorityComparison == 0)
                        {
                            // Secondary sort is by name.
                            returnPriorityComparison = TextUtils2.compareIgnoreCaseNullSafe(
                                    left.getDisplayName(), 
                                    right.getDisplayName());
                        }
                        
                        return returnPriorityComparison;
                    }
                };
                break;
            default:
                // Final copy for the anonymous comparator, since sortOption itself is reassigned
                // above.
                final SortOption comparatorSortOption = sortOption; 
                comparatorToUse = new Comparator<T>() 
                {
                    @Override
                    public int compare(T left, T right) 
                    {
                        // The column name selects a custom field on each item, and the field's
                        // type supplies the comparator for its values.
                        CustomFieldData leftAttribute = left.getCustomField(comparatorSortOption.getColumnName());
                        CustomFieldData rightAttribute = right.getCustomField(comparatorSortOption.getColumnName());
                        if (leftAttribute != null && rightAttribute != null) 
                        {
                            int comparison = leftAttribute.getAttributeDefinition()
                                .getBaseAbstractType().getComparator(leftAttribute.getAttributeDefinition())
                                    .compare(leftAttribute.getValue(), rightAttribute.getValue());
                            if (comparison == 0)
                            {
                                // Secondary sort is by name.
                                comparison = TextUtils2.compareIgnoreCaseNullSafe(
                                    left.getDisplayName(), 
                                    right.getDisplayName());
                            }
                            return comparison;
                        } 
                        else 
                        {
                            // If either item lacks the field, the pair is logged and counted as
                            // equal.
                            AppLog.logErrorToUser("Failed to find attribute for column, probably bad sortConfig on the form definition: ["
                                + comparatorSortOption.getColumnName() + "] form definition: " + formDefinitionId);
                            return 0;
                        }
                    }
                };                
        }

        // Only the column name "priority" under Cityworks classification inverts the flag:
        // ascending gets the reversed comparator and descending gets the base one. Every other
        // case, including "workOrderPriority", reverses only when descending.
        if(CommonUtil.isCityworksClassificationSelected() && sortOption.getColumnName().equals("priority"))
        {
            // Cityworks priorities are reversed when ascending.
            if (sortOption.isAscending())
            {
                comparatorToUse = Collections.reverseOrder(comparatorToUse);
            }
        }
        else
        {
            if (!sortOption.isAscending()) 
            {
                comparatorToUse = Collections.reverseOrder(comparatorToUse);
            }
        }
        // Make the returned option the cached one.
        cacheSortOption(formDefinitionId,sortOption);

        // All done.
        return comparatorToUse;
    }

    /**
     * Retrieves the default sort option.
     * 
     * @return The sort option that is to be treated as the default.
     */
    public static SortOption getDefaultSortOption(long formDefinitionId) 
    {
        // Returns the remembered option if there is one. On the first request for a form, the
        // first sortable attribute is stored and returned.
        SortOption result = sortOptionByForm.get(formDefinitionId);
        if (result == null)
        {
            cacheDefaultSortOption(formDefinitionId);
            result = findDefaultSortOption(formDefinitionId);
        }
        
        return result;
    }

    /**
     * Finds which sortOption is the default for a form.
     * 
     * @return The sort option that is to be treated as the default.
     */
    public static SortOption findDefaultSortOption(long formDefinitionId) 
    {
        // A null or empty list gives an empty sort option instead of null, so getComparator always
        // has a non-null option to read.
        List<SortOption> sortOptions = getSortableAttributes(formDefinitionId);
        if (sortOptions != null && sortOptions.size() > 0) 
        {
            return sortOptions.get(0);
        }
        else
        {
            return SortOption.makeEmptySortOption();
        }
    }

    /**
     * Retrieves a list of all attributes that can be used for sorting.
     * 
     * @return The sortable attributes of the form's sort config.
     */
    public static List<SortOption> getSortableAttributes(long formDefinitionId) 
    {
        // Reads through sortConfigCache, whose create falls back to an empty config for an unknown
        // id.
        return sortConfigCache.get(formDefinitionId).getAllSortableAttributes();
    }
    
    public static void cacheDefaultSortOption(long formDefinitionId) 
    {
    	// Overwrites any remembered option with the form's first sortable attribute.
    	SortOption sortOption = findDefaultSortOption(formDefinitionId);
    	cacheSortOption(formDefinitionId,sortOption);
    }

    public static void clearCache()
    {
    	// Parsed sort configs stay in sortConfigCache. Only the remembered per-form options are
    	// cleared, so the next default lookup returns the first sortable attribute again.
    	sortOptionByForm.clear();
    }

    public static void cacheSortOption(long formDefinitionId,SortOption sortOption) 
    {
    	// Replaces any earlier entry for the form id.
    	sortOptionByForm.put(formDefinitionId, sortOption);
    }
}
