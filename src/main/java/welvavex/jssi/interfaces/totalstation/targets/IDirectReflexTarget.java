package welvavex.jssi.interfaces.totalstation.targets;

public interface IDirectReflexTarget {

    IDirectReflexTarget getLaserPointerActive();
}
