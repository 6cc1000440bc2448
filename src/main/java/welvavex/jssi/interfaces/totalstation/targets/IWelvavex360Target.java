package welvavex.jssi.interfaces.totalstation.targets;

public interface IWelvavex360Target {

    WorkingMode getWorkingMode();

    Welvavex360CheckIdMode getCheckIdMode();

    int getTargetId();
}
