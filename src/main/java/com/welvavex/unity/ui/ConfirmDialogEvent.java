/*
 * A DialogEvent of type Confirm carrying a tag, parameter and bundle.
 */
package com.welvavex.unity.ui;

import android.os.Bundle;

public class ConfirmDialogEvent<T> extends DialogEvent<T>
{
    public ConfirmDialogEvent(String tag, T param, Bundle bundle)
    {
        super(Type.Confirm, tag, param, bundle);
    }
}
