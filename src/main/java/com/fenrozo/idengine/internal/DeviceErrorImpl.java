package com.fenrozo.idengine.internal;

import com.fenrozo.idengine.api.DeviceError;

public class DeviceErrorImpl extends StatusImpl implements DeviceError {

    private static final long serialVersionUID = 1L;

    public DeviceErrorImpl(long id, String name, String description) {
        super(id, name, description);
    }

    @Override
    public String describeError() {
        return getName() + ": " + getDescription();
    }
}
