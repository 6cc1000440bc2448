/*
 * Callback for status text and typed position updates.
 */
package com.welvavex.unity.location;

import com.welvavex.common.model.location.BasePositionMetaData;

public interface PositionListener<T extends BasePositionMetaData>
{
	void onStatusTextChanged(String message);

	void onLocationChanged(T location);
}
