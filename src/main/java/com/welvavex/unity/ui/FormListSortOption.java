/*
 * Sort choices for a form list. Each one pairs a string resource id for its label with an
 * ascending flag, and each of four sort keys appears in both directions. getDefaultSort returns
 * ascending by form id.
 */
package com.welvavex.unity.ui;

import com.welvavex.unity.R;

public enum FormListSortOption {
        FORM_ID_ASCENDING(R.string.sort_form_id_ascending, true),
        FORM_ID_DESCENDING(R.string.sort_form_id_descending, false),
        LAST_UPDATED_ASCENDING(R.string.sort_last_updated_ascending, true),
        LAST_UPDATED_DESCENDING(R.string.sort_last_updated_descending, false),
        DISTANCE_ASCENDING(R.string.sort_distance_ascending, true),
        DISTANCE_DESCENDING(R.string.sort_distance_descending, false),
        TYPE_ASCENDING(R.string.sort_type_ascending, true),
        TYPE_DESCENDING(R.string.sort_type_descending, false);

        boolean ascending;
        int stringId;
        /**
         * The constructor does not set this, so it stays null unless assigned elsewhere.
         */
        String string;

        FormListSortOption(int stringId, boolean ascending) {
            this.ascending = ascending;
            this.stringId = stringId;
        }

        public static FormListSortOption getDefaultSort() {
            return FORM_ID_ASCENDING;
        }
    }
