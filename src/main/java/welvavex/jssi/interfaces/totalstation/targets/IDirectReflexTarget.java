package welvavex.jssi.interfaces.totalstation.targets;

public interface IDirectReflexTarget {

    boolean getLaserPointerActive();
}
