package com.welvavex.unity.ui;

import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.util.android.data.SpinnerItem;

import java.io.Serializable;

/**
 * An interface for things interested in being notified when a custom field such as a spinner
 * changes its value.
 *
 */
public interface CustomFieldChangeListener<V extends Serializable, T extends SpinnerItem<V>>{

    /**
     * Called when the selected item for the given custom field has been changed.
     *
     * @param customFieldData the changed custom field
     */
    public void onCustomFieldChanged(CustomFieldData customFieldData);
}
