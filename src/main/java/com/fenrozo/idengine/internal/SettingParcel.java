/*
 * Carries one setting's group id, setting id, flags, value and type between processes as an
 * Android Parcelable. Instances are built from a SettingInfoImpl or directly from a group, a
 * setting and the field values. writeToParcel writes them, and CREATOR rebuilds them through the
 * Parcel constructor, which reads the fields back in the same order they were written.
 */
package com.fenrozo.idengine.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;

public class SettingParcel implements Parcelable {

	/**
	 * Only the two ids are final, so flags, value and type can be changed after construction, and
	 * such changes alter equals results.
	 */
	public final long groupId;
	public final long settingId;
	public int flags;
	public Object value;
	public Setting.Type type;

	public SettingParcel ( SettingInfoImpl info )
	{
		groupId = info.group.getId ();
		settingId = info.setting.getId ();
		value = info.value;
		flags = info.flags;
		type = info.type;
	}

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public boolean equals ( Object obj )
	{
		boolean eq = false;
		if ( obj instanceof SettingParcel ) {
			SettingParcel other = ( SettingParcel ) obj;
			// All five fields must match, with value and type compared through
			// InternalUtilities.eq rather than by reference.
			eq = groupId == other.groupId && settingId == other.settingId && flags == other.flags &&
					InternalUtilities.eq ( value, other.value ) && InternalUtilities.eq ( type, other.type );
		}
		return eq;
	}

	/**
	 * Built from the two ids only, so parcels that are equal always share a hash code.
	 */
	@Override
	public int hashCode ()
	{
		// Folds each 64-bit id into 32 bits by XOR of its high and low halves; for example
		// 0x1_00000002 gives 1 ^ 2 = 3.
		int result = ( int ) ( groupId ^ ( groupId >>> 32 ) );
		result = 31 * result + ( int ) ( settingId ^ ( settingId >>> 32 ) );
		return result;
	}

	@Override
	public String toString ()
	{
		return String.format ( "{ %s, %s, flags 0x%X [%s], value %s, legalValues %s }",
				InternalUtilities.getSettingGroup ( groupId ), InternalUtilities.getSetting ( settingId ),
				flags, SettingInfoImpl.flagString ( flags ), value, type );
	}

	@Override
	public void writeToParcel ( Parcel dest, int flags )
	{
		dest.writeLong ( groupId );
		dest.writeLong ( settingId );
		// The flags parameter shadows the field, so this.flags is needed to write the setting's
		// flags and not the Parcelable write flags.
		dest.writeInt ( this.flags );
		dest.writeValue ( value );
		dest.writeValue ( type );
	}

	public static final Parcelable.Creator<SettingParcel> CREATOR = new Parcelable.Creator<SettingParcel> ()
	{
		public SettingParcel createFromParcel ( Parcel in )
		{
			return new SettingParcel ( in );
		}

		public SettingParcel[] newArray ( int size )
		{
			return new SettingParcel[size];
		}
	};

	protected SettingParcel ( Parcel in )
	{
		groupId = in.readLong ();
		settingId = in.readLong ();
		flags = in.readInt ();
		// Reads with this class's loader so value classes from this library can be rebuilt, and
		// the read order must match writeToParcel.
		value = in.readValue ( SettingParcel.class.getClassLoader () );
		type = ( Setting.Type ) in.readValue ( SettingParcel.class.getClassLoader () );
	}

	public SettingParcel ( SettingGroup group, Setting setting, Object value, int flags, Setting.Type type )
	{
		this.groupId = group.getId ();
		this.settingId = setting.getId ();
		this.value = value;
		this.flags = flags;
		this.type = type;
	}
}
