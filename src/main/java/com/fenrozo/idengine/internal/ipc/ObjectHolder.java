package com.fenrozo.idengine.internal.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries any value the device service and the API exchange (a device list, a setting value, a
 * status, a callback) through one Parcelable: the value is written with Parcel.writeValue, so it
 * must be a type Parcel can write (Parcelable, Serializable, List, String, boxed primitive...).
 */
public class ObjectHolder implements Parcelable {

	private final Object object;

	public ObjectHolder ( Object object )
	{
		this.object = object;
	}

	protected ObjectHolder ( Parcel in )
	{
		object = in.readValue ( ObjectHolder.class.getClassLoader () );
	}

	public Object getObject ()
	{
		return object;
	}

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel ( Parcel dest, int flags )
	{
		dest.writeValue ( object );
	}

	@Override
	public String toString ()
	{
		return "ObjectHolder(" + object + ")";
	}

	public static final Parcelable.Creator<ObjectHolder> CREATOR = new Parcelable.Creator<ObjectHolder> ()
	{
		public ObjectHolder createFromParcel ( Parcel in )
		{
			return new ObjectHolder ( in );
		}

		public ObjectHolder[] newArray ( int size )
		{
			return new ObjectHolder[size];
		}
	};
}
