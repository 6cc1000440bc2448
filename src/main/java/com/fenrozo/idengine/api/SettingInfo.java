package com.fenrozo.idengine.api;

/**
 * The cached state of one setting of one device: value, flags and type.
 */
public interface SettingInfo {

    Object getCachedValue();

    int getFlags();

    Setting getSetting();

    SettingGroup getSettingGroup();

    Setting.Type getType();

    boolean hasFlag(int flag);
}
