/*
 * A vertical list of checkboxes that acts as a single- or multi-choice field for a form attribute.
 * setItems builds one box per item, tagging it with the item's value for findViewWithTag and with
 * the item itself under R.id.spinner_item. A click updates the selected set and then, through
 * Platform.runOrPost, calls finishSelection, which hides the keyboard and passes the column name
 * and the selection to the listener. setMultiSelect must be called before setItems, because it
 * decides which kind of box is built. Selection can also be set from values, from indexes or from
 * CustomFieldData.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.welvavex.common.Platform;
import com.welvavex.unity.R;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.util.android.ActivityTrackingApplication;
import com.welvavex.util.android.data.SpinnerItem;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class ChoiceList<V extends Serializable, T extends SpinnerItem<V>> extends LinearLayout implements
        CustomFieldChangeListener<V, T> {

    private SpinnerButton.OnItemSelectedListener<V, T> onItemSelectedListener;

    /**
     * Holds the selected items in the order they were selected, with duplicates ignored. It is
     * null until the first selection or setValues.
     */
    private LinkedHashSet<T> values;

    /**
     * May start with a placeholder whose value is null; that item gets no checkbox.
     */
    private List<T> items;
    
    private boolean multiSelect = false;

    private AttributeDefinition attributeDefinition;

    public ChoiceList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addValue(T newValue){
        if (values == null){
            values = new LinkedHashSet<>();
        }

        values.add(newValue);
    }

    private void finish() {
        finishSelection(false);
    }

    private void onItemClick(View v){
        // Dispatch a touch up event to this list
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
        dispatchTouchEvent(motionEvent);
        // In single-choice mode, every other box is unchecked and its item removed, comparing
        // boxes by their value tag. The casts rely on setItems adding only AppCompatCheckBox
        // children.
        if(v instanceof AppCompatCheckBox && !multiSelect) {
            // clear other selections
            for(int m = 0; m < this.getChildCount(); m++) {
                AppCompatCheckBox otherChoiceCheckBox = (AppCompatCheckBox) this.getChildAt(m);
                if(!otherChoiceCheckBox.getTag().equals(v.getTag())) {
                    otherChoiceCheckBox.setChecked(false);
                    otherChoiceCheckBox.jumpDrawablesToCurrentState(); // skips the check animation
                    removeValue((T) otherChoiceCheckBox.getTag(R.id.spinner_item));
                }
            }
        }
        T spinnerItem = (T) v.getTag(R.id.spinner_item);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) v;
        // An item that is already selected is removed only if its box is now unchecked. An
        // unselected item is added. Example: in single mode, clicking A then B clears A in the
        // loop and adds B, leaving values as {B}.
        if(values != null && values.contains(spinnerItem)) {
            if(!checkBox.isChecked()) {
                removeValue(spinnerItem);
            }
        } else {
            addValue(spinnerItem);
        }
        // Finish the selection through the platform
        Platform.getInstance().runOrPost(false, this::finish);
    }

    private void removeValue(T spinnerItem) {
        if(values != null) {
            values.remove(spinnerItem);
        }
    }

    /**
     * Rebuilds the boxes, then normalises the value. An array is used as is, a Collection is
     * copied to an array, and any other non-null value is wrapped in a one-element array. A null
     * value leaves the previous selection set untouched.
     */
    @Override
    public void onCustomFieldChanged(CustomFieldData customFieldData) {
        setItems((List<T>) (List) customFieldData.getSpinnerItems());
        if (customFieldData.getValue() instanceof Serializable[]) {
            setValues((V[]) customFieldData.getValue());
        } else if (customFieldData.getValue() instanceof Collection) {
            setValues(
                    (V[]) ((Collection) customFieldData.getValue())
                            .toArray(new Serializable[((Collection) customFieldData.getValue()).size()]));
        } else if (customFieldData.getValue() != null) {
            setValues((V[]) new Serializable[]{customFieldData.getValue()});
        }
    }

    public void finishSelection(boolean resetTextAllowed) {
        // take the focus to this view
        requestFocus();

        final Activity activity = ActivityTrackingApplication.getCurrentActivity();
        // if the focus is still there, hide the keyboard.
        if (activity != null && activity.getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

        // The listener is told only when it and items are both set, and attributeDefinition must
        // have been set by then.
        if (onItemSelectedListener != null && items != null) {
            String columnName = this.attributeDefinition.getColumnName();
            onItemSelectedListener.onItemSelected(this, columnName, values, resetTextAllowed);
        }
    }

    public boolean isMultiSelect(){
        return multiSelect;
    }

    public List<T> getItems() {
        return items;
    }

    public LinkedHashSet<T> getValues() {
        return values;
    }

    public void clearValues() {
        // values ends up empty. A null tag matches no row, so every box is unchecked here.
        setValues((V[]) new Serializable[]{null});
        for (int m = 0; m < this.getChildCount(); m++) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) this.getChildAt(m);
            checkBox.setChecked(false);
            checkBox.jumpDrawablesToCurrentState(); // skips the check animation
        }
    }

    /**
     * Keys of selectedIndexes index into items, placeholder included, and only true entries count.
     * Example: items [placeholder, A, B] with {1:true, 2:false} gives {A}. An index past the end
     * throws. finish still runs when items is null.
     */
    public void applySelectedIndexes(SparseBooleanArray selectedIndexes, boolean finish, boolean resetTextAllowed){
        if (items != null) {
            final LinkedHashSet<T> selectedValues = new LinkedHashSet<>();
            if (selectedIndexes != null && selectedIndexes.size() > 0) {
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    if (selectedIndexes.valueAt(i)) {
                        selectedValues.add(items.get(selectedIndexes.keyAt(i)));
                    }
                }
            }

            setValues(selectedValues);
        }

        if (finish) {
            finishSelection(resetTextAllowed);
        }
    }

    public void setAttributeDefinition(AttributeDefinition attributeDefinition) {
        this.attributeDefinition = attributeDefinition;
    }

    public void setItems(List<T> items){
        this.items = items;
        if (items != null){
            removeAllViews();

            // A leading item with a null value is skipped. An empty list gives 0 and builds no
            // boxes.
            int startIndex = (items.isEmpty() || items.get(0).getValue() != null) ? 0 : 1;
            LayoutInflater inflater = (LayoutInflater)getContext().getApplicationContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = startIndex; i < items.size(); i++) {
                T item = items.get(i);
                AppCompatCheckBox checkBox;
                if(multiSelect) {
                    checkBox = new AppCompatCheckBox(this.getContext());
                    // 10dp converted to pixels for the screen density, for example 20px at density
                    // 2.0.
                    int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics()));
                    checkBox.setPadding(padding, padding, padding, padding);

                } else {
                    checkBox = (AppCompatCheckBox) inflater.inflate(R.layout.radio_checkbox, null);
                }
                CompoundButtonCompat.setButtonTintList(checkBox,
                        ColorStateList.valueOf(getContext().getResources().getColor(R.color.work_order_badge_normal)));
                // This value tag is what findViewWithTag in both setValues methods matches
                // against, using equals.
                checkBox.setTag(item.getValue());
                checkBox.setTag(R.id.spinner_item, item);
                checkBox.setText(item.getDisplayValue());
                // Each box reuses the list's own focus listener, so focus changes are reported in
                // the same way.
                checkBox.setOnFocusChangeListener(getOnFocusChangeListener());
                checkBox.setOnClickListener(this::onItemClick);
                this.addView(checkBox);
            }
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setOnItemSelectedListener(SpinnerButton.OnItemSelectedListener<V, T> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setSelectedIndexes(SparseBooleanArray selectedIndexes){
        applySelectedIndexes(selectedIndexes, false, true);
    }

    /**
     * A LinkedHashSet passed in is kept as the same instance; any other collection is copied.
     * items must not be null. Each box is checked only if its item is in the set, and items
     * without a box are skipped.
     */
    public void setValues(Collection<T> values){
        this.values = (values instanceof LinkedHashSet) ? (LinkedHashSet<T>) values : new LinkedHashSet<>(values);

        for (T item : items) {
            AppCompatCheckBox checkBox = findViewWithTag(item.getValue());
            if (checkBox != null) {
                checkBox.setChecked(values.contains(item));
                checkBox.jumpDrawablesToCurrentState(); // skips the check animation
            }
        }
    }

    /**
     * Clears the selection, then for each value that has a box, checks the box and adds the first
     * item with an equal value. Values with no box are ignored. Boxes are only checked here, never
     * unchecked, so clearValues unchecks them itself.
     */
    public void setValues(V[] values){
        if (this.values == null) {
            this.values = new LinkedHashSet<>();
        } else {
            this.values.clear();
        }
        for (int i = 0; i<values.length;i++) {
            AppCompatCheckBox tagView = findViewWithTag(values[i]);
            if (tagView != null) {
                tagView.setChecked(true);
                tagView.jumpDrawablesToCurrentState();
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getValue() != null && items.get(j).getValue().equals(values[i])) {
                        getValues().add(items.get(j));
                        break;
                    }
                }
            }
        }
    }
}
