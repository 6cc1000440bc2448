package welvavex.jssi.interfaces.totalstation.targets;

public interface IWelvavexMultiTrackMachineControlTarget {

    WorkingMode getWorkingMode();

    int getTargetId();
}
