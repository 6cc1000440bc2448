/*
 * Immutable record of a dialog outcome: the button type, the dialog's tag, its typed argument and
 * its extras Bundle, all fixed in the constructor and read through getters.
 */
package com.welvavex.unity.ui;

import android.os.Bundle;

public class DialogEvent<T> {
    public enum Type {
        Confirm   ,
        Neutral   ,
        Cancel    ,
        Dismiss,
    }

    private Type                type;
    private String              tag;
    private T                   arg;
    private Bundle              extras;

    public DialogEvent(Type type, String tag, T arg, Bundle extras) {
        this.type = type;
        this.tag = tag;
        this.arg = arg;
        this.extras = extras;
    }

    public T getArg() {
        return arg;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getTag() {
        return tag;
    }

    public Type getType() {
        return type;
    }
}
