package welvavex.jssi.interfaces.totalstation.targets;

public interface ITarget {

    TargetType getTargetType();
}
