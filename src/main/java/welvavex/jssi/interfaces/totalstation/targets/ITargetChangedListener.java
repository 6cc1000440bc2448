package welvavex.jssi.interfaces.totalstation.targets;

public interface ITargetChangedListener {

    void targetChanged(ITarget arg0);
}
