/*
 * Decides whether a feature list item matches a query of the form "type ids;search text". It
 * matches on name or type text, and on map layer id when the item has feature info. Any item that
 * does not match is also unchecked.
 */
package com.welvavex.unity.data;

import com.welvavex.common.util.AppLog;

import java.util.Arrays;

public class FeatureSearchFilter {

    // The search string is matched against listItem.getDisplayName(), which is the asset's name,
    // and against the asset type name.
    // The format of text is: <list of type ID's, separated with comma>;<search string>
    public static boolean matchesFilter(FeatureListItem listItem, String searchQuery) {
        boolean result;
        String assetName = listItem.getDisplayName();
        String typeID = null;

        String assetType;
        // Because && binds tighter than ||, a DomainItemListItem always takes its type label, even
        // when it has feature info.
        if (listItem.getFeatureInfo() == null && listItem instanceof AssetListItem) {
            assetType = ((AssetListItem)listItem).getDisplayType();
        } else if (listItem.getFeatureInfo() == null && listItem instanceof  ReplicaListItem
                || listItem instanceof DomainItemListItem) {
            assetType = listItem.getTypeLabel();
        } else {
            assetType = listItem.getFeatureInfo().getDisplayName();
        }

        // The limit of 2 keeps any later ';' in the search text: "3,7;a;b" gives the types "3,7"
        // and the query "a;b".
        String[] splitQuery = searchQuery.split( ";", 2);

        if (splitQuery.length < 2) {
            AppLog.logError("Unexpected number of tokens in feature search filter, expected 2 got: " + splitQuery.length);
            result = false;
        } else {

            String query = splitQuery[1];
            String[] typeList = splitQuery[0].split(",");

            if (listItem.getFeatureInfo() != null) {
                typeID = String.valueOf(listItem.getFeatureInfo().getMapLayer().getId());
            }

            // The name and type are lowercased, but the query is used as given. The type test
            // passes when the type part is empty, when the item has no feature info, or when its
            // map layer id is in the list.
            if (( query.isEmpty() || assetName.toLowerCase().contains(query) ||
                    assetType.toLowerCase().contains(query)) &&
                    (( typeList.length == 1 && typeList[0].equals("")) || typeID == null ||
                            Arrays.asList(typeList).contains(typeID)) ) {
                result =  true;

            } else {
                result = false;
            }
        }
        // Items that match keep their checked state unchanged.
        if (!result) {
            listItem.setChecked(false);
        }
        return result;
    }

}
