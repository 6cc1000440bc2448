/*
 * A DialogEvent of type Neutral carrying a tag, parameter and bundle.
 */
package com.welvavex.unity.ui;

import android.os.Bundle;

public class NeutralDialogEvent<T> extends DialogEvent<T>
{
    public NeutralDialogEvent(String tag, T param, Bundle bundle)
    {
        super(Type.Neutral, tag, param, bundle);
    }
}
