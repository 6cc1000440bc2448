/*
 * Shows the current selection of a SpinnerItemAdapter as the button's text, and opens a
 * SpinnerDialog on touch-up for single or multi selection. A selection can arrive in three ways:
 * the dialog calls onSelectionChanged, a custom-field change maps raw values to adapter positions,
 * or a caller uses setSelectedIndexes. All three funnel into updateSelection, which rebuilds the
 * selected set and the label and can post a listener notification. The adapter, attribute
 * definition and activity must be ready before the first tap, and notifications are skipped until
 * both listener and adapter are set. Saved state holds indexes, values, the attribute definition
 * and whether the dialog was open, so a dialog can be reattached or reopened after recreation.
 */
package com.welvavex.unity.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welvavex.common.Platform;
import com.welvavex.unity.R;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.util.android.data.SpinnerItem;
import com.welvavex.util.android.data.SpinnerItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Acts as both the dialog's selection callback and the custom-field change target, so both paths
 * write into the same selection fields.
 */
public class SpinnerButton<V extends Serializable, T extends SpinnerItem<V>> extends AppCompatButton implements SpinnerDialog.SelectionListener<T>, CustomFieldChangeListener<V, T> {

    private SpinnerItemAdapter<V, T> adapter;
    private AttributeDefinition attributeDefinition;
    private OnItemSelectedListener<V, T> onItemSelectedListener;
    private SpinnerDialog<T> popup;
    /**
     * Stores what callers pass to setOnTouchListener; the real touch listener installed on attach
     * calls this one on ACTION_UP before opening the dialog.
     */
    private OnTouchListener extraOnTouchListener = null;
    /**
     * Maps adapter position to checked state for the last applied selection; it is given to the
     * dialog as its starting state and written into saved state.
     */
    private SparseBooleanArray selectedIndexes;
    /**
     * Insertion-ordered set of the selected items, rebuilt by updateSelection only while an
     * adapter is set; it stays null until then.
     */
    private LinkedHashSet<T> values;
    /**
     * Passed to SpinnerDialog.newInstance each time the dialog is opened, so a change affects the
     * next dialog, not an open one.
     */
    private boolean multiSelect = false;

    public SpinnerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity, because the view's context
     * may be a wrapper around it; it returns null if the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * Needs both the listener and the attribute definition to be non-null; it reports the current
     * values together with the definition's column name.
     */
    private void notifyItemSelected(boolean userInitiated) {
        onItemSelectedListener.onItemSelected(this, attributeDefinition.getColumnName(), values, userInitiated);
    }

    /**
     * removeOnGlobalLayoutListener exists from API level 16, which the annotation marks as the
     * level this method relies on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Only the checked positions from the dialog are used; the column name and item set are
     * ignored, and the change is treated as user-initiated with a notification.
     */
    @Override
    public void onSelectionChanged(String columnName, LinkedHashSet<T> spinnerItems, SparseBooleanArray arrayChecked) {
        updateSelection(arrayChecked, true, true);
    }

    /**
     * Swaps in the field's new spinner items, then turns the field value into checked positions.
     * For example, with items A, B, C and a value of the array {"A", "C"}, positions 0 and 2 are
     * set, giving {0: true, 2: true}. The selection is applied without raising a notification.
     */
    @Override
    public void onCustomFieldChanged(CustomFieldData cfData) {
        SpinnerItemAdapter<V, T> spinnerAdapter = getAdapter();
        // The raw cast lets the field's item list be handed over as List<T>; the element type is
        // not checked here.
        spinnerAdapter.replaceItems((List<T>) (List) cfData.getSpinnerItems());
        Serializable newValue = cfData.getValue();
        SparseBooleanArray array = new SparseBooleanArray();

        // Force newValue to a Collection
        Collection<? extends Serializable> newValues;
        // The array test comes before the Collection test; any other value, null included, becomes
        // a one-element list holding that value.
        if (newValue instanceof Serializable[]) {
            // An array of Serializable values
            newValues = Arrays.asList((Serializable[]) newValue);
        } else if (newValue instanceof Collection) {
            // An actual collection
            newValues = (Collection<Serializable>) newValue;
        } else {
            // Otherwise, treat it as a single value
            newValues = new ArrayList<>();
            ((Collection<Serializable>) newValues).add(newValue);
        }

        for (Serializable newItem : newValues) {
            // The raw adapter type is used so the Serializable value can be passed to
            // findPositionByValue without a cast to V.
            int position = ((SpinnerItemAdapter) spinnerAdapter).findPositionByValue(newItem);
            // A value with no matching item (-1) is dropped, so it never shows as selected.
            if (position != -1) {
                array.put(position, true);
            }
        }

        // No notification is raised here, so a programmatic field change does not reach the
        // listener.
        updateSelection(array, false, true);
    }

    /**
     * Hands the callback to Platform.runOrPost instead of calling it directly; nothing is sent
     * while the listener or the adapter is still unset.
     */
    public void notifyItemSelectedAsync(boolean userInitiated) {

        // Only notify once both the listener and the adapter are set
        if (onItemSelectedListener != null && adapter != null) {
            final boolean finalUserInitiated = userInitiated;
            Platform.getInstance().runOrPost(false, () -> notifyItemSelected(finalUserInitiated));
        }
    }

    /**
     * @return the adapter
     */
    public SpinnerItemAdapter<V, T> getAdapter() {
        return adapter;
    }

    /**
     * @return the values
     */
    public LinkedHashSet<T> getValues() {
        return values;
    }

    /**
     * @return the multiSelect
     */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Updates the value of {@link #selectedIndexes} and populates the internal list
     * with the {@link SpinnerItem}s which are currently selected.
     * <p>
     * A comma separated list of all selected items is displayed on the button.
     *
     * @param selectedArray An array of booleans which indicate the selected state
     */
    public void updateSelection(SparseBooleanArray selectedArray, boolean notify, boolean userInitiated) {
        // The indexes are kept even without an adapter, so a later showPopup or
        // onSaveInstanceState still sees them.
        selectedIndexes = selectedArray;
        if (adapter != null) {
            String ellipsis = getContext().getString(R.string.ellipsis);

            // Both builders start with room for 100 characters.
            StringBuilder fullBuilder = new StringBuilder(1000 / 10);
            StringBuilder shortenedBuilder = new StringBuilder(1000 / 10);
            LinkedHashSet<T> newValues = new LinkedHashSet<>();

            int count;
            // A null or empty array shows the "please select" prompt and leaves an empty value
            // set.
            if (selectedArray == null || (count = selectedArray.size()) == 0) {
                setText(getResources().getString(R.string.please_select));
            } else {
                String text;
                // Entries are read in ascending position order, and only those whose value is true
                // add an item, so explicit false entries are skipped.
                for (int ii = 0; ii < count; ++ii) {
                    if (selectedArray.valueAt(ii)) {
                        // The key is an adapter position and is expected to lie inside the
                        // adapter's current item list.
                        SpinnerItem<V> item = (SpinnerItem<V>) adapter.getItem(selectedArray.keyAt(ii));
                        newValues.add((T) item);
                        text = item.getDisplayValue();
                        fullBuilder.append(text);
                        fullBuilder.append(", ");
                        // Names longer than 7 characters are cut to their first 6 plus the
                        // ellipsis string: "Strawberry" becomes "Strawb" followed by the ellipsis,
                        // while a 7-character name stays whole.
                        if (text.length() > 7) {
                            shortenedBuilder.append(text, 0, 6);
                            shortenedBuilder.append(ellipsis);
                        } else {
                            shortenedBuilder.append(text);
                        }
                        shortenedBuilder.append(", ");
                    }
                }
                // If every entry was false, nothing was appended and the button text is set to
                // null.
                if (fullBuilder.length() == 0) {
                    text = null;
                } else {
                    // Remove the last two characters - these are a comma and a space
                    fullBuilder.delete(fullBuilder.length() - 2, fullBuilder.length());
                    shortenedBuilder.delete(shortenedBuilder.length() - 2, shortenedBuilder.length());
                    // The full list is used while it is under 100 characters: "Apple, Strawberry"
                    // (17) is shown as is, while a 100-character or longer list falls back to the
                    // shortened names.
                    if (fullBuilder.length() < 100) {
                        text = fullBuilder.toString();
                    } else {
                        text = shortenedBuilder.toString();
                    }
                }
                setText(text);
            }
            // Replaces the whole set, so items that were deselected drop out.
            values = newValues;
        }

        // Some callers specify that this change doesn't require raising of notifications
        if (notify) {
            // notifyItemSelectedAsync checks for the listener and adapter itself, so this call is
            // skipped quietly when either is missing.
            notifyItemSelectedAsync(userInitiated);
        }
    }

    /**
     * Pops up the selection dialog.
     */
    protected void showPopup() {
        // A new dialog is built on each tap with the current multiSelect flag and a copy of the
        // adapter's items, starting from selectedIndexes. Its tag is the one
        // onRestoreInstanceState looks up, and the host activity must be a FragmentActivity for
        // the cast.
        popup = SpinnerDialog.newInstance(attributeDefinition, multiSelect);
        popup.setItemsAndSelection(new ArrayList<>(adapter.getItems()), selectedIndexes);
        popup.setSelectionListener(this);
        popup.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "SpinnerDialogFragment");
    }

    @Override
    public void onAttachedToWindow() {
        // The listener is installed through super.setOnTouchListener because this class's own
        // setOnTouchListener only stores the extra listener.
        super.onAttachedToWindow();

        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                boolean consumed = false;
                switch (motionEvent.getActionMasked()) {
                    // Only ACTION_UP is consumed; other actions return false so the button's
                    // normal press handling still runs. The extra listener's return value is
                    // ignored and the dialog always opens.
                    case MotionEvent.ACTION_UP:
                        if (extraOnTouchListener != null) {
                            extraOnTouchListener.onTouch(view, motionEvent);
                        }
                        showPopup();
                        consumed = true;
                        break;
                    default:
                        break;
                }

                return consumed;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is cleared on detach and set again on the next attach.
        super.setOnTouchListener(null);
    }

    /*
     * @see android.widget.TextView#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Restores values, indexes and the attribute definition before the superclass state; the
        // definition is rebuilt from its serialized wrapper. The adapter is not part of saved
        // state.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            this.values = savedState.values;
            this.selectedIndexes = savedState.selectedIndexes;
            this.attributeDefinition = savedState.serializedAttributeDefinition.getAttributeDefinition();
            super.onRestoreInstanceState(savedState.superState);
            if (savedState.popupVisible) {
                // If popup was visible when the state was saved, show it again
                ViewTreeObserver observer = getViewTreeObserver();
                if (observer != null) {
                    // Waits for the next global layout before looking for the dialog. It reuses a
                    // fragment still registered under the tag and points its callbacks at this
                    // view, or opens a new dialog if none is found. The listener then removes
                    // itself, so this runs once.
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Nothing is done when a visible dialog is already held in popup.
                            if (popup == null || !popup.isVisible()) {
                                // check if the dialog fragment is still available
                                Context context = getContext();
                                if (context instanceof FragmentActivity) {
                                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                                    Fragment fragment = fm.findFragmentByTag("SpinnerDialogFragment");
                                    if (fragment instanceof SpinnerDialog) {
                                        popup = (SpinnerDialog<T>) fm.findFragmentByTag("SpinnerDialogFragment");
                                        popup.setSelectionListener(SpinnerButton.this);
                                    } else {
                                        showPopup();
                                    }
                                }
                            }
                            // remove the OnGlobalLayoutListener
                            removeLayoutListener(SpinnerButton.this, this);
                        }
                    });
                }
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /*
     * @see android.widget.TextView#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Once a dialog has been created, its live checked positions are saved instead of
        // selectedIndexes, so choices made in an open dialog are kept.
        SparseBooleanArray array = popup != null ? popup.getCheckedItemPositions() : selectedIndexes;

        // The dialog counts as visible only if it exists and isVisible reports true.
        return new SavedState(superState, array, values, attributeDefinition, popup != null && popup.isVisible());
    }

    /**
     * @param adapter the adapter to set
     */
    public void setAdapter(SpinnerItemAdapter<V, T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Sets the attribute definition.
     *
     * @param attributeDefinition The new {@link AttributeDefinition}
     */
    public void setAttributeDefinition(AttributeDefinition attributeDefinition) {
        this.attributeDefinition = attributeDefinition;
    }

    /**
     * @param multiSelect Enables or disables multiselect
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener<V, T> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Stores a listener that is invoked on touch up, before the popup is shown.
     *
     * @param onTouchListener the extra touch listener
     */
    @Override
    public void setOnTouchListener(final OnTouchListener onTouchListener) {
        // Does not replace the listener installed in onAttachedToWindow; the stored one is only
        // called from it on ACTION_UP.
        this.extraOnTouchListener = onTouchListener;
    }

    /**
     * Sets the selected indexes without raising a notification.
     *
     * @param newSelectedIndexes the new selected indexes
     */
    public void setSelectedIndexes(SparseBooleanArray newSelectedIndexes) {
        // Passes userInitiated as true, but with notify false it has no effect here.
        updateSelection(newSelectedIndexes, false, true);
    }

    /**
     * Interface definition for a callback to be invoked when a spinner item is selected.
     *
     * @param <V>
     * @param <T>
     */
    public interface OnItemSelectedListener<V extends Serializable, T extends SpinnerItem<V>> {

        /**
         * Called when a spinner item has been selected.
         *
         * @param view       The spinner button that fired the event
         * @param columnName Column name for the attribute definition
         * @param values     Selected set of {@link SpinnerItem}s.
         * @param userInitiated Flag to indicate the change was user initiated
         */
        void onItemSelected(View view, String columnName, LinkedHashSet<T> values, boolean userInitiated);
    }

    /**
     * Parcelable snapshot of the selection. The private constructor must read fields in the same
     * order writeToParcel writes them: indexes, values, serialized definition, visibility flag,
     * superclass state. Values go through writeSerializable, so every selected item must be
     * Serializable.
     */
    public static class SavedState implements Parcelable {
        final SparseBooleanArray selectedIndexes;
        final LinkedHashSet values;
        final AttributeDefinition.SerializedAttributeDefinition serializedAttributeDefinition;
        final boolean popupVisible;
        final Parcelable superState;

        SavedState(final Parcelable superState, SparseBooleanArray indexes, LinkedHashSet values, AttributeDefinition attributeDefinition, boolean popupVisible) {
            this.superState = superState;
            this.selectedIndexes = indexes;
            this.values = values;
            // The attribute definition is wrapped so it can be written with writeSerializable and
            // unwrapped on restore.
            this.serializedAttributeDefinition = new AttributeDefinition.SerializedAttributeDefinition(attributeDefinition);
            this.popupVisible = popupVisible;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /*
         * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeSparseBooleanArray(selectedIndexes);
            out.writeSerializable(values);
            out.writeSerializable(serializedAttributeDefinition);
            // The flag is stored as 1 or 0, and only 1 reads back as true.
            out.writeInt(popupVisible ? 1 : 0);
            out.writeParcelable(superState, flags);
        }

        @SuppressWarnings("unchecked")
        private SavedState(Parcel in) {
            selectedIndexes = in.readSparseBooleanArray();
            values = (LinkedHashSet) in.readSerializable();
            serializedAttributeDefinition = (AttributeDefinition.SerializedAttributeDefinition) in.readSerializable();
            popupVisible = in.readInt() == 1;
            // SavedState's own class loader is used to read the superclass state back.
            superState = in.readParcelable(getClass().getClassLoader());
        }

        /**
         * Android finds this field by name to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
