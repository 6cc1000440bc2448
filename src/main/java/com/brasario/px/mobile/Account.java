package com.brasario.px.mobile;

import java.util.Map;

/** The account (organisation) of the user, with its attributes; "id" identifies it. */
public class Account extends ValueMap {

    public Account(String id) {
        put("id", id);
    }

    Account(Map<String, Object> map) {
        super(map);
    }

    public String id() {
        return getString("id");
    }
}
