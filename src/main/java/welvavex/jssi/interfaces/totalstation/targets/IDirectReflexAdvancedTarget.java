package welvavex.jssi.interfaces.totalstation.targets;

public interface IDirectReflexAdvancedTarget {

    boolean getLaserPointerActive();

    boolean isUsingWeakSignal();

    double getDRSearchRangeMin();

    double getDRSearchRangeMax();
}
