package com.fenrozo.idengine.barcode.api;

import com.fenrozo.idengine.api.SettingGroup;

/** A barcode symbology; its settings (such as ENABLE) form a setting group. */
public interface Symbology extends SettingGroup {
}
