package welvavex.jssi.interfaces.totalstation.targets;

public interface IDirectReflexAdvancedTarget {

    boolean isUsingWeakSignal();

    double getDRSearchRangeMin();

    double getDRSearchRangeMax();
}
