package com.welvavex.util.android.dialog;

import java.io.Serializable;

/**
 * Callback interface for list picker events where the item list is serializable instead of just parcelable.
 */
@SuppressWarnings("PMD.MissingStaticMethodInNonInstantiatableClass")
public abstract class SerializableListPickerCallback<T> implements ListPickerCallback<T>, Serializable {
}
