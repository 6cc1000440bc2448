package welvavex.jssi.interfaces.totalstation.targets;

public interface IWelvavexActiveTrack360Target {

    WorkingMode getWorkingMode();

    int getTargetId();
}
