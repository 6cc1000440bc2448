package com.fenrozo.idengine.rfid.internal;

import com.fenrozo.idengine.internal.SettingGroupImpl;
import com.fenrozo.idengine.rfid.api.RfidTagProtocol;

public class RfidTagProtocolImpl extends SettingGroupImpl implements RfidTagProtocol {

    private static final long serialVersionUID = 1L;

    public RfidTagProtocolImpl(long id, String name, String description) {
        super(id, name, description);
    }
}
