package com.welvavex.unity.forms;

import android.content.Context;
import android.view.View;

import com.welvavex.unity.forms.attributetype.AndroidTypeView;

/**
 * Utility class to manage field views.
 */
public class CustomFieldViews
{
	/**
	 * Binds the given field to the given views, updating the views with the current value of the
	 * field.
	 */
	public static void bindField(Context context
					, final View layoutView
					, final View typeChooserView
					, final CustomFieldData field) {
		
		// Always binds with the edit override enabled.
		bindFieldWithMode(context, layoutView, typeChooserView, field, true);
	}

	public static void bindFieldWithMode(Context context
			, final View layoutView
			, final View typeChooserView
			, final CustomFieldData field
			, boolean shouldBindEditOverride)
	{
		// The field type's underlying type must be an AndroidTypeView, or the cast throws
		// ClassCastException.
		AndroidTypeView<?> fieldType = (AndroidTypeView<?>) field.getAttributeDefinition().getFieldType().getType();

		(fieldType).refreshValue(context, layoutView, typeChooserView, shouldBindEditOverride, field);
	}

	/**
	 * Updates the label of the field's view.
	 * @param layoutView
	 * @param field
	 */
	public static void resetField(View layoutView, final CustomFieldData field) {
		((AndroidTypeView<?>) field.getAttributeDefinition().getFieldType().getType()).updateLabel(layoutView, field);
	}
}
