/*
 * A DialogEvent of type Cancel carrying the dialog id, the payload and the extras bundle.
 */
package com.welvavex.unity.ui;

import android.os.Bundle;

public class GenericDialogCancelEvent<T> extends DialogEvent<T> {

    public GenericDialogCancelEvent(String dialogId, T data, Bundle selection) {
        super(DialogEvent.Type.Cancel, dialogId, data, selection);
    }

}
