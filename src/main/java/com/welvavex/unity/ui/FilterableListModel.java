package com.welvavex.unity.ui;

import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.data.DomainItemFilters;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are maps holding one item under KEY_ITEM. The model keeps the displayed list and the full
 * original list. Filters always start from the original, so applying one filter after another
 * never narrows the result cumulatively.
 */
public abstract class FilterableListModel<K> {

    /**
     * List used in the adapter containing items to be displayed. This is
     * the list passed to the adapter when the associated view for this item
     * is built.
     */
    private List<Map<String, K>> listDataMap;

    /**
     * Original list containing all the items.
     */
    protected List<Map<String, K>> originalListDataMap;



    /**
     * Key of the item in each item map
     */
    protected static final String KEY_ITEM = "item"; 


    /**
     * A shallow copy: membership changes to the displayed list do not touch the original, but the
     * row maps are shared. setItems needs a non-null displayed list, so a model built with null
     * must be filled with resetItems.
     */
    public FilterableListModel(List<Map<String, K>> listDataMap) {
        this.listDataMap = listDataMap;
        if (this.listDataMap != null) {
            this.originalListDataMap = new ArrayList<Map<String, K>>(this.listDataMap);
        }
        else {
            this.originalListDataMap = null;
        }
    }


    /**
     * For example, a size of 3 gives {"item","item","item"}.
     */
    public static String[] newItemKeyArray(int size)
    {
        String[] itemKeyArray=new String[size];
        for (int i = 0; i < itemKeyArray.length; i++) {
            itemKeyArray[i]= FilterableListModel.KEY_ITEM;
        }

        return itemKeyArray;
    }
    /**
     * Builds one new map per item, in iteration order. An empty collection gives an empty list.
     */
    public static <J> List< Map<String,J> > wrapAsMaps(Collection<? extends J> items)
    {
        List<Map<String,J> > itemsMapList=new ArrayList<>();
        for (J item : items) {
            Map<String,J> itemMap=new HashMap<>();
            itemMap.put(FilterableListModel.KEY_ITEM,item);
            itemsMapList.add(itemMap);
        }

        return itemsMapList;
    }
    /**
     * Return list containing the items currently in the list.
     * @return  List containing the items, or null if there is no list
     */
    public List<K> getItems() {
        // Each row map holds one item, so this yields one item per displayed row, or null when
        // there is no list.
        List<K> items = null;
        if (listDataMap != null) {
            items = new ArrayList<K>();
            for (Map<String, K> map : listDataMap) {
                items.addAll(map.values());
            }
        }
        return items;
    }


    public void applyFilter(String term, boolean notifyListeners) {
        listDataMap = filterList(term);
        if (notifyListeners) {
            notifyDataChanged();
        }
    }

    public K getItem(int position) {
        return extractItem(listDataMap.get(position));
    }
    
    public List<Map<String, K>> getListDataMap() {
        return listDataMap;
    }
    
    public K extractItem(Map<String, K> mapData) {
        return mapData.get(KEY_ITEM);
    }
    
    public List<Map<String, K>> getOriginalListDataMap() {
        return originalListDataMap;
    }


    /**
     * @return list corresponding to given constraints
     */
    public List<Map<String, K>> filterByText(CharSequence constraint) {

        // A null or empty constraint returns the original list itself, not a copy. Matching
        // delegates to matchesFilter with a lower-cased string, and by default that matches
        // nothing, so a subclass overrides it to filter by text.
        List<Map<String, K>> resultList = null;
        String constraintString = constraint==null ? null: constraint.toString();

        if (StringUtils2.isEmpty(constraintString)) {
            resultList = originalListDataMap;
        }
        else {
            resultList = new ArrayList<Map<String, K>>();
            final String filterString = constraint.toString().toLowerCase();
            for (final Map<String, K> itemMap: originalListDataMap) {
                if (matchesFilter(extractItem(itemMap), filterString)) {
                    resultList.add(itemMap);
                }
            }
        }

        return resultList;

    }

    /**
     * Whether the item matches the filter string.
     *
     * @return boolean
     */
    protected boolean matchesFilter(final K item, final String filterString) {
        return false;
    }

    /**
     * Notifies listeners that the list data has changed.
     */
    protected abstract void notifyDataChanged();
    
    protected void onListEmpty() {
        notifyDataChanged();
    }

    /**
     * Returns the list filtered by given term.
     */
    public List<Map<String, K>> filterList(String term) {
        // An empty term returns a shallow copy of the original list, so after applyFilter the two
        // fields refer to separate lists. A non-empty term requires every item to be a
        // BaseDomainItemListItem, otherwise the cast throws.
        List<Map<String, K>> newList = new ArrayList<Map<String, K>>();

        if (StringUtils2.isEmpty(term)) {
            newList = new ArrayList<Map<String, K>>(originalListDataMap);
        } else {
            for (Map<String, K> mapData : originalListDataMap) {
                K item = extractItem(mapData);
                if (DomainItemFilters.matchesText((BaseDomainItemListItem) item, term)) {
                    newList.add(mapData);
                }
            }
        }
        return newList;
    }
    
    
    /**
     * Set collection of items into the list and notify listeners.
     * @param items Items to be set
     */
    public void setItems(List<? extends K> items) {
        // Listeners are notified inside replaceMapList, before the original list is rebuilt from
        // the new rows.
        replaceMapList(wrapAsMaps(items));
        originalListDataMap = new ArrayList<Map<String, K>>(listDataMap);
    }
    
    /**
     * Refills the existing displayed list in place, so an adapter holding that list object sees
     * the new rows. An empty result goes through onListEmpty.
     */
    public void replaceMapList(List<Map<String, K>> mapList) {
        listDataMap.clear();
        for (Map<String, K> map : mapList) {
            listDataMap.add(map);
        }
        if (listDataMap.isEmpty()) {
            onListEmpty();
        }
        else {
            // This will notify any registered adapters that the model has been altered
            notifyDataChanged();
        }
    }
    

    /**
     * Reset contents of the adapter with the passed in collection
     * @param items Contents to be used/established in the adapter
     */
    public void resetItems(Collection<K> items) {
        // Replaces both lists with new objects and notifies nobody.
        listDataMap=wrapAsMaps(items);
        originalListDataMap = new ArrayList<Map<String, K> >(listDataMap);
    }
    
    
    public void sortItems(final Comparator<K> itemComparator) {
        sortItemsAndNotify(itemComparator, true);
    }
    
    public void sortItemsAndNotify(final Comparator<K> itemComparator,
                                   final boolean notifyListeners) {
        
        Comparator<Map<String,K>> comparator = new Comparator<Map<String, K>>() {
            @Override
            public int compare(Map<String, K> itemMapLHS, Map<String, K> itemMapRHS) {
                K itemLHS = extractItem(itemMapLHS);
                K itemRHS = extractItem(itemMapRHS);
                return itemComparator.compare(itemLHS, itemRHS);
            }
        };
        
        // Both lists are sorted with the same comparator, so a filtered view and the original keep
        // the same order.
        Collections.sort(listDataMap, comparator);
        Collections.sort(originalListDataMap, comparator);

        if (notifyListeners) {
            notifyDataChanged();
        }

    }

}
