package welvavex.jssi.interfaces.totalstation.targets;

public interface IDirectReflexHighPowerLaserTarget {

    boolean getLaserPointerActive();
}
