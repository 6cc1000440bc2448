package com.fenrozo.idengine.internal;

import android.util.Log;

import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;
import com.fenrozo.idengine.api.SettingInfo;

/**
 * This dynamic data object represents the info associated with a setting as well as having some mechanisms for
 * verifying command parameters and returned data.
 */
public class SettingInfoImpl implements SettingInfo
{
	private static final String TAG = SettingInfoImpl.class.getSimpleName();
    public final SettingGroup group;
    public final Setting setting;
    /**
     * @see #addFlags(int)
     * @see #removeFlags(int)
     */
    protected int flags;
    /**
     * A null value means nothing is known about the value.
     */
    protected Object value;
    protected Setting.Type type;
    /**
     * Time of the last accepted change, in milliseconds. Construction sets it to the current time,
     * so later updates carrying an earlier or equal timestamp are rejected.
     * SettingCache.getChangesSince reads it directly.
     */
    long lastChange;
    
    /**
     * Create a new setting info from the provided bits.
     * @param group
     * @param setting
     * @param value null means nothing has been cached
     * @param flags
     * @param type null means use the default type specified by the setting
     */
    public SettingInfoImpl(SettingGroup group, Setting setting, Object value, int flags, Setting.Type type)
    {
        if (group==null)
            throw new RuntimeException("SettingGoup must not be null");
        if (setting==null)
            throw new RuntimeException("Setting must not be null");
        // Resolve references back to standard objects if they were created on the devices.
        SettingGroup resolvedGroup = InternalUtilities.getSettingGroup(group.getId());
        if (resolvedGroup==null)
            resolvedGroup = group;
        // Resolve references back to standard objects if they were created on the devices.
        Setting resolvedSetting = InternalUtilities.getSetting(setting.getId());
        if (resolvedSetting==null)
            resolvedSetting = setting;
        // The fields hold the registered instances whenever they are found by ID, so infos built
        // from device-created objects refer to the same objects as the rest of the cache.
        // Unregistered objects are kept as passed in.
        this.group = resolvedGroup;
        this.setting = resolvedSetting;
        
        this.flags = flags;
        this.value = value;
        // Must run after setting is assigned, because setType reads setting.getType() for its
        // fallback.
        setType(type);
        // Just a fallback so that people don't have to specify it to start.
        // When the object is actually changed, it will get updated.
        this.lastChange = System.currentTimeMillis();
    }
    
    public SettingInfoImpl(SettingInfoImpl that)
	{
    	// Shares the same value object and gets a fresh lastChange rather than the original's.
    	this(that.group, that.setting, that.value, that.flags, that.type);
	}

    /**
     * Unlike the main constructor, an unregistered group or setting ID throws instead of falling
     * back. lastChange is set to the construction time.
     */
    public SettingInfoImpl(SettingParcel settingParcel)
    {
        // Resolve references back to standard objects if they were created on the devices.
        this.group = InternalUtilities.getSettingGroup(settingParcel.groupId);
        if (group==null)
            throw new RuntimeException(String.format("Could not find SettingGoup for ID 0x%XL", settingParcel.groupId));
        this.setting = InternalUtilities.getSetting(settingParcel.settingId);
        if (setting==null)
            throw new RuntimeException(String.format("Could not find Setting for ID 0x%XL", settingParcel.settingId));
        this.value = settingParcel.value;
        this.flags = settingParcel.flags;
        setType(settingParcel.type);
        // Just a fallback so that people don't have to specify it to start.
        // When the object is actually changed, it will get updated.
        this.lastChange = System.currentTimeMillis();
    }

    /**
     * Bit 0x02 has no name here. Example: 0x11 gives "DISABLED DELETED", and 0 gives an empty
     * string.
     */
    public static String flagString(int flags)
    {
        String result = "";
        if ((flags & 0x01) !=0)  result += " DISABLED"; 
        if ((flags & 0x04) !=0)  result += " READONLY"; 
        if ((flags & 0x08) !=0)  result += " HIDDEN"; 
        if ((flags & 0x10)!=0)   result += " DELETED";
        if ((flags & 0x20)!=0)   result += " COMMAND"; 
        return result.trim();
    }

    private boolean isLegalType(Object candidate)
    {
        // Void accepts null. For other classes null fails isInstance, so a null value is reported
        // as a type error.
        if (type.valueClass()==Void.class && candidate==null)
            return true;
        return type.valueClass().isInstance(candidate);
    }
    
    private boolean isLegalValue(Object candidate)
    {
        // Void admits only null. Other types leave the check to the type itself: range bounds,
        // choice indices or a plain class test.
        if (type.valueClass()==Void.class)
            return candidate==null;
        else
            return type.isLegal(candidate);
    }

	public void addFlags(int flags)
	{
		setFlags(this.flags | flags);
	}

	// ---------------------------------------------------------------------------- //   
	// ------------------ BEGIN STANDARD OBJECT IMPLEMENTATION -------------------- //   
	// ---------------------------------------------------------------------------- //   

	@Override
	public boolean equals(Object other)
	{
        boolean result = false;
		try
		{
            SettingInfoImpl that = (SettingInfoImpl) other;
            result = 
                    this.flags==that.flags &&
                    InternalUtilities.eq(this.value, that.value)  &&
                    InternalUtilities.eq(this.type, that.type) &&
                    InternalUtilities.eq(this.group, that.group) && InternalUtilities.eq(this.setting, that.setting);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
     * @see com.fenrozo.idengine.api.SettingInfo#getCachedValue()
     */
    @Override
    public Object getCachedValue()
    {
        return value;
    }

    public Status getCachedValueLegalStatus()
    {
        return getValueLegalStatus(value);
    }

    /**
     * @see com.fenrozo.idengine.api.SettingInfo#getFlags()
     */
    @Override
    public int getFlags()
    {
        return flags;
    }

    /**
     * @see com.fenrozo.idengine.api.SettingInfo#getSetting()
     */
    @Override
    public Setting getSetting()
    {
        return setting;
    }

    /**
     * @see com.fenrozo.idengine.api.SettingInfo#getSettingGroup()
     */
    @Override
    public SettingGroup getSettingGroup()
    {
        return group;
    }

    public SettingInfo getSettingInfo()
    {
        return this;
    }

    /**
     * @see com.fenrozo.idengine.api.SettingInfo#getType()
     */
    @Override
    public Setting.Type getType()
    {
        return type;
    }

    public Status getValueLegalStatus(Object candidate)
    {
        // The type is checked before the range, so a value of the wrong class is reported as
        // ERROR_ILLEGAL_VALUE_TYPE even when it is also out of range.
        if (!isLegalType(candidate))
        {
            Log.e(TAG, setting + " value must be of type " + type.valueClass() + " not " + (candidate!=null ? candidate.getClass() : "null"));
            return com.fenrozo.idengine.api.Constants.DeviceErrors.ERROR_ILLEGAL_VALUE_TYPE;
        }
        if (!isLegalValue(candidate))
        {
            Log.e(TAG, setting + " value " + candidate + " is not in the legal range: " + type);
            return com.fenrozo.idengine.api.Constants.DeviceErrors.ERROR_ILLEGAL_VALUE;
        }
        return Constants.SUCCESS;
    }

    public boolean hasAllFlags(int flags)
	{
		// Example: flags 0x05 with mask 0x05 is true, and with mask 0x07 is false. A mask of 0 is
		// always true.
		return (this.flags & flags) == flags;
	}

	public boolean hasAnyFlag(int flags) 
	{
		// Example: flags 0x08 with mask 53 is false, which is why hidden settings pass the export
		// and import filters. A mask of 0 is always false.
		return (flags & this.flags)!=0; 
	}

	/**
     * @see com.fenrozo.idengine.api.SettingInfo#hasFlag(int)
     */
    @Override
    public boolean hasFlag(int flag)
    {
        // With several bits set this behaves like hasAllFlags. A flag of 0 returns true.
        return (flags & flag)==flag;
    }

    public boolean isDeleted()
    {
    	// Both conditions are needed: a DELETED flag alongside a cached value still counts as
    	// live.
    	return (flags & 0x10)!=0 && value==null;
    }

    public boolean isLegal(Object candidate)
    {
        return Constants.SUCCESS.equals(getValueLegalStatus(candidate));
    }

    public void removeFlags(int flags)
	{
		setFlags(this.flags & ~flags);
	}

	public void setFlags(int flags)
	{
		// lastChange is left alone, so edits made through setFlags, addFlags or removeFlags do not
		// appear in getChangesSince.
		this.flags = flags;
	}

	public void setType(Setting.Type type) 
	{
		// Verbosely log any potential type conflicts.
        // Generally, we would expect the passed in type to be a subclass
        // of what was defined by the setting.
	    if (type!=null)
	    {
	        if (setting.getType() != null)
            {
	            Class<?> newClass = type.valueClass();
	            Class<?> defaultClass = setting.getType().valueClass();
    	        // A mismatch is only logged. The new type is accepted either way.
    	        if (!InternalUtilities.eq(newClass, defaultClass))
    	        {
    	            if (newClass.isAssignableFrom(defaultClass))
    	            {
    	                Debug.verbose(TAG, newClass + " is assignable from " + defaultClass);
    	            }
                    else if (defaultClass.isAssignableFrom(newClass))
                    {
                        Debug.verbose(TAG, defaultClass + " is assignable from " + newClass); 
                    }
                    else
                    {
                        Log.w(TAG, "Default type " + defaultClass + " is incompatible with new type " + newClass + " for Setting " + setting);
                    }
    	        }
            }
	    }
	    
		// A null type falls back to the setting's own type. If that is null too, construction
		// fails.
		if (type==null)
		    type = setting.getType();
		// Make sure we have a type
		if (type==null)
			throw new RuntimeException("Type must not be null");
		this.type = type;
	}

	/**
     * @see com.fenrozo.idengine.api.SettingInfo#toString()
     */
    @Override
    public String toString() 
    {
        return String.format("{ %s, %s, flags 0x%X [%s], value %s, legalValues %s }",
                group, setting, flags, flagString(flags), value, type);
    }

    /**
     * Updates only the value and stamps the current time when it differs. No legality check or
     * timestamp comparison is made.
     */
    public void updateSetting(Object value) 
    {
        long timestamp = System.currentTimeMillis();
        if (!InternalUtilities.eq(this.value, value))
        {
            this.value = value;
            this.lastChange = timestamp;
            Debug.verbose(TAG, String.format("updateSetting(%s, %s, %s, %s) succeeded", group, setting, value, timestamp));
        }
    }
    
    /**
     * Update the setting, but only if the timestamp is newer than the existing timestamp.
     * Flags and Type will always be replaced if they are not null.
     * If a null timestamp is supplied, the current time will be used.
     * @param value
     * @param optionalFlags 
     * @param optionalType 
     * @param optionalTimestamp
     * @return true if the setting was updated, false if the update completely failed
     */
    public boolean updateSetting(Object value, Integer optionalFlags, Setting.Type optionalType, Long optionalTimestamp) 
    {
        Debug.verbose(TAG, String.format("updateSetting(%s, %s, %s, 0x%X, %s, %s)", group, setting, value, optionalFlags, optionalType, optionalTimestamp));
        // See if we are even interested in this update. If the timestamp is older, we can skip because we should
        // already have a newer value.
        if (optionalTimestamp != null && optionalTimestamp <= this.lastChange)
        {
            // An equal timestamp is rejected too, so replaying the same update has no effect. A
            // null timestamp skips this check entirely.
            Debug.verbose(TAG, "updateSetting: New timestamp " + optionalTimestamp + " is older than previous timestamp " + this.lastChange);
            return false;
        }
        // See if there is anything different.
        boolean changed = 
                !InternalUtilities.eq(this.value, value) ||
                (optionalFlags!=null && optionalFlags!=this.flags) ||
                (optionalType!=null && !InternalUtilities.eq(optionalType, this.type));
        if (!changed)
        {
            Debug.verbose(TAG, "updateSetting: Nothing to update");
            return false;
        }
        
        // value is always replaced, including with null. Only flags and type are optional.
        this.value = value;
        if (optionalFlags != null)
            this.flags = optionalFlags;
        if (optionalType != null)
            this.type = optionalType;
		// Example: with a stored lastChange of 1000, an update at 1500 is accepted and stores
		// 1500. A later update at 1200 is then rejected.
		this.lastChange = optionalTimestamp!=null ? optionalTimestamp : System.currentTimeMillis();
		Debug.verbose(TAG, String.format("updateSetting(%s, %s, %s, %s) succeeded", group, setting, value, optionalTimestamp));
		return true;
    }

}
