/*
 * Shows a date as formatted date-and-time text and keeps the Date itself across view state save
 * and restore. setDate stores the value and sets the text, while onSaveInstanceState and
 * onRestoreInstanceState carry the date inside a SavedState that wraps the superclass state.
 */
package com.welvavex.util.android.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvavex.common.util.DateTimeUtils;

import java.util.Date;

public class DateTimeTextView extends AppCompatTextView
{
	/**
	 * Held apart from the text so the raw Date can be read back and saved; null when nothing has
	 * been set.
	 */
	private Date date;

	public DateTimeTextView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	public Date getDate()
	{
		return date;
	}

	@Override
	public void onRestoreInstanceState(Parcelable parcelable)
	{
		// State not written by this view is handed straight to the superclass, and the date is
		// left unchanged.
		if (!(parcelable instanceof SavedState))
		{
			super.onRestoreInstanceState(parcelable);
			return;
		}
		SavedState savedState = (SavedState) parcelable;
		// Only the field is restored here; setText is not called, so the shown text comes from
		// whatever the superclass restores.
		super.onRestoreInstanceState(savedState.superState);
		date = savedState.date;
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		Parcelable parcelable = super.onSaveInstanceState();
		return new SavedState(parcelable, date);
	}

	public void setDate(Date dateToDisplay)
	{
		date = dateToDisplay;
		// A null date clears the text to an empty string instead of formatting.
		setText(dateToDisplay == null ? "" : DateTimeUtils.getInstance().formatDateAndTime(dateToDisplay));
	}

	public static class SavedState implements Parcelable
	{
		final Date date;
		final Parcelable superState;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			// The write order must match the private constructor, which reads the date first and
			// then the superclass state.
			parcel.writeSerializable(date);
			parcel.writeParcelable(superState, flags);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
		{
			@Override
			public SavedState createFromParcel(Parcel parcel)
			{
				return new SavedState(parcel);
			}

			@Override
			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};

		SavedState(Parcelable superState, Date date)
		{
			this.superState = superState;
			this.date = date;
		}

		private SavedState(Parcel parcel)
		{
			this.date = (Date) parcel.readSerializable();
			// The superclass state is rebuilt from the class name written ahead of it.
			this.superState = parcel.readParcelable(DateTimeTextView.class.getClassLoader());
		}
	}
}
