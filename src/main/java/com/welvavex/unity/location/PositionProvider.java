/*
 * Base for positioning sources, shared through one static instance that stays null until
 * setInstance is called. Subclasses implement start, stop, configure and isConnected. They push
 * updates to listeners kept in positionChangedListeners.
 */
package com.welvavex.unity.location;

import com.welvavex.common.location.LocationLog;
import com.welvavex.common.location.LogListener;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.model.location.TiltEvent;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class PositionProvider
{
	protected static PositionProvider instance;

	protected String currentModel = "TPSDK";

	/**
	 * A LinkedHashSet keeps listeners in insertion order and ignores duplicate adds.
	 */
	protected final Set<PositionChangedListener> positionChangedListeners = new LinkedHashSet<PositionChangedListener>();

	protected TiltEvent lastTilt;

	public abstract void start();

	public abstract void stop();

	public abstract boolean configure(PositioningConfig config);

	public static PositionProvider getInstance()
	{
		return instance;
	}

	public static void setInstance(final PositionProvider instance)
	{
		PositionProvider.instance = instance;
	}

	public abstract boolean isConnected();

	public void addPositionChangedListener(PositionChangedListener listener)
	{
		positionChangedListeners.add(listener);
	}

	public void setLogListener(LogListener listener)
	{
		// Null is ignored, so any log listener already set on LocationLog stays in place.
		if (listener != null)
		{
			LocationLog.logListener = listener;
		}
	}

	public String getFallbackModel()
	{
		return "NoRTXOffshore";
	}

	/**
	 * Default for subclasses that do not override it; lastTilt is only meaningful when tilt is
	 * supported.
	 */
	public boolean isTiltSupported()
	{
		return false;
	}

	public void removePositionChangedListener(PositionChangedListener listener)
	{
		positionChangedListeners.remove(listener);
	}

	public interface PositionChangedListener<T extends BasePositionMetaData>
	{
		void onPositionChanged(T positionMetaData);
	}
}
