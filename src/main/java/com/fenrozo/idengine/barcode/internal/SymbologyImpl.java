package com.fenrozo.idengine.barcode.internal;

import com.fenrozo.idengine.barcode.api.Symbology;
import com.fenrozo.idengine.internal.SettingGroupImpl;

public class SymbologyImpl extends SettingGroupImpl implements Symbology {

    private static final long serialVersionUID = 1L;

    public SymbologyImpl(long id, String name, String description) {
        super(id, name, description);
    }
}
