package welvavex.jssi.interfaces.totalstation.targets;

public interface IPrismIdTarget {

    WorkingMode getWorkingMode();

    int getTargetId();
}
