package com.welvavex.unity.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the features a work order refers to on one feature layer; a work order's assets map
 * each feature layer URL to one of these.
 */
public class ReferenceList implements Serializable {

    private static final long serialVersionUID = -1L;

    private List<String> ids = new ArrayList<String>();

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
