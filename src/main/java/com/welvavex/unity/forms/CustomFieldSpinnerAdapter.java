package com.welvavex.unity.forms;

import android.content.Context;

import com.welvavex.util.android.data.SpinnerItemAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * A {@link SpinnerItemAdapter} subclass for showing objects of type {@link CustomFieldSpinnerItem}.
 */
public class CustomFieldSpinnerAdapter extends SpinnerItemAdapter<Serializable, CustomFieldSpinnerItem>
{
	/**
	 * A constructor.
	 * 
	 * @param context     the context
	 * 
	 * @param viewId      the ID of a view for showing the spinner's value
	 * @param dropDownId  the ID of a view for showing a drop-down instance of the spinner
	 * @param items       the collection of items the spinner should display
	 */
	public CustomFieldSpinnerAdapter(Context context, int viewId, int dropDownId, List<CustomFieldSpinnerItem> items)
	{
		// The drop-down layout is set separately because the super constructor takes only the view
		// id.
		super(context, viewId, items);
		setDropDownViewResource(dropDownId);
	}
}
