package com.fenrozo.idengine.internal;

public class StatusImpl extends CustomizableImpl implements Status {

    private static final long serialVersionUID = 1L;

    public StatusImpl(long id, String name, String description) {
        super(id, name, description, null);
    }
}
