package com.welvavex.unity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welvavex.unity.R;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.ChildAttributesDialog;
import com.welvavex.unity.model.common.ChildAttributeData;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Full screen dialog showing the child attributes of a parent attribute. When editable, the
 * attributes can be edited with {@link ChildAttributesDialog} or deleted.
 *
 */
public class ChildAttributeScreen extends DialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARENT_ATTRIBUTE_DEFINITION = "ARG_PARENT_ATTRIBUTE_DEFINITION";

    private static final String ARG_VALUE = "ARG_VALUE";

    private static final String ARG_EDITABLE = "ARG_EDITABLE";

    private AttributeDefinition parent;

    // The current value for the child attribute field.
    private ChildAttributeData childValue;

    // Whether the edit and delete buttons are shown.
    private boolean editable;

    // A list of value views for the dialog keyed by the column name.
    private Map<String, View> attributeViews;

    // A list of label + value viewgroups for the dialog keyed by the column name.
    private Map<String, ViewGroup> attributeLayoutViews;

    // Keep track of the attribute custom fields.
    private Map<String, CustomFieldData> childAttributes;

    /**
     * Arguments go in a Bundle so they survive fragment recreation.
     */
    public static ChildAttributeScreen newInstance(AttributeDefinition definition, ChildAttributeData value, boolean editable) {
        ChildAttributeScreen fragment = new ChildAttributeScreen();

        // Add arguments here...
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARENT_ATTRIBUTE_DEFINITION, definition);
        args.putSerializable(ARG_VALUE, value);
        // Stored as a Serializable Boolean. onCreate reads it back with getBoolean, which accepts
        // the boxed value.
        args.putSerializable(ARG_EDITABLE, editable);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Update the child attribute value when a change occurs.
     */
    public void refreshChildValue(ChildAttributeData childValue) {

        // The new values.
        this.childValue = childValue;

        // Get the layout for this value.
        ViewGroup widgetsGroup = getView().findViewById(R.id.content);

        // Remove whatever children were contained in this child attributes group.
        widgetsGroup.removeAllViews();

        // Now empty all of the lists.
        attributeViews.clear();
        // The maps are emptied before createChildViews refills them, so no stale entries remain.
        // They exist only after onCreateView, so this method must not run before the view is
        // created.
        attributeLayoutViews.clear();
        childAttributes.clear();

        // Add our widgets.
        ChildAttributesDialog.createChildViews(getActivity(), widgetsGroup, attributeViews, attributeLayoutViews, childAttributes, this.parent, this.childValue, null, null, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The arguments give the initial value. A saved value, if present, overrides it so that
        // edits survive recreation.
        if (getArguments() != null) {
            parent = (AttributeDefinition) getArguments().getSerializable(ARG_PARENT_ATTRIBUTE_DEFINITION);
            childValue = (ChildAttributeData) getArguments().getSerializable(ARG_VALUE);
            editable = getArguments().getBoolean(ARG_EDITABLE);
        }

        if (savedInstanceState != null) {
            ChildAttributeData icicleValue = (ChildAttributeData) savedInstanceState.getSerializable("ICICLE_VALUE");

            if (icicleValue != null) {
                // Use the saved value.
                childValue = icicleValue;
            }
        }

        // The full-screen style is set here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.child_attribute_screen, container, false);

        // Suppress touches on the views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Toolbar feature_detail_toolbar = view.findViewById(R.id.feature_detail_toolbar);

        feature_detail_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildAttributeScreen.this.dismiss();
            }
        });


        // Edit and delete are shown only when editable. Otherwise both keep the visibility the
        // layout defines.
        if (editable) {

            // Make sure the edit button is visible.
            View button = view.findViewById(R.id.nav_edit);
            button.setVisibility(View.VISIBLE);

            // When the edit button is clicked...
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Shown on the activity's fragment manager, with the current childValue as
                    // refreshed by refreshChildValue.
                    ChildAttributesDialog.newInstance(parent, childValue).show(getActivity().getSupportFragmentManager(), "TAG_CHILD_ATTRIBUTES_FRAGMENT");
                }
            });

            View delete = view.findViewById(R.id.nav_delete);

            // Delete is shown when there is no config object, or when the config allows it.
            if (parent.getConfigObject() == null || parent.getConfigObject().isDeleteButtonVisible()) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Activities that don't implement ChildAttributesListener receive no
                        // notification.
                        FragmentActivity activity = getActivity();

                        // Notify the activity, if it listens for child attribute changes.
                        if (activity instanceof ChildAttributesDialog.ChildAttributesListener) {
                            ((ChildAttributesDialog.ChildAttributesListener) activity).onChildAttributeSaved(parent, childValue);
                        }
                    }
                });
            }
        }

        // Get the layout for this value.
        ViewGroup widgetsGroup = view.findViewById(R.id.content);

        // Keep track of the value views, in order.
        this.attributeViews = new LinkedHashMap<>();

        // Also keep track of their label + layout.
        this.attributeLayoutViews = new LinkedHashMap<>();

        // Also keep track of the custom fields.
        this.childAttributes = new LinkedHashMap<>();

        // Add our widgets.
        ChildAttributesDialog.createChildViews(getActivity(), widgetsGroup, attributeViews, attributeLayoutViews, childAttributes, this.parent, this.childValue, null, null, true, false);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Read back in onCreate under the same "ICICLE_VALUE" key.
        super.onSaveInstanceState(outState);

        // Preserve the current child attribute value.
        outState.putSerializable("ICICLE_VALUE", childValue);
    }
}
