package com.fenrozo.idengine.api;

/** A group of settings of a device, such as the device itself, a beep or a symbology. */
public interface SettingGroup extends Customizable {
}
