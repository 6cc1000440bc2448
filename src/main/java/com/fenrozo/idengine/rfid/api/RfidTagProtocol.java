package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.SettingGroup;

/** A tag protocol (Gen2, ATA); its settings, such as ENABLE, form a setting group. */
public interface RfidTagProtocol extends SettingGroup {
}
