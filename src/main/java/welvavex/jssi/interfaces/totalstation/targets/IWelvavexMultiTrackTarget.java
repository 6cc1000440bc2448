package welvavex.jssi.interfaces.totalstation.targets;

public interface IWelvavexMultiTrackTarget {

    WorkingMode getWorkingMode();

    WelvavexMultiTrackCheckIdMode getCheckIdMode();

    int getTargetId();
}
