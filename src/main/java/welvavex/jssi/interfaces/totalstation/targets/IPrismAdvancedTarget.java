package welvavex.jssi.interfaces.totalstation.targets;

public interface IPrismAdvancedTarget {

    WorkingMode getWorkingMode();
}
