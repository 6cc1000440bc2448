/*
 * Target access for an instrument: getting and setting the current target exist both as direct
 * calls and as begin variants that report through an AsyncCallback, next to change-listener
 * registration, supported-type queries and creation of a target for a TargetType.
 */
package welvavex.jssi.interfaces.totalstation.targets;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiTargets extends ISsiInterface {
	void addTargetChangedListener(ITargetChangedListener listener);

	void beginGetCurrentTarget(AsyncCallback<ITarget> callback);

	void beginSetTarget(ITarget target, AsyncCallback<Void> callback);

	ITarget createTarget(TargetType targetType);

	ITarget getCurrentTarget();

	boolean isTargetSupported(TargetType targetType);

	Collection<TargetType> listSupportedTargetTypes();

	void removeTargetChangedListener(ITargetChangedListener listener);

	void setTarget(ITarget target);
}
