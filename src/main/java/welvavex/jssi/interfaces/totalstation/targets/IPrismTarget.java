package welvavex.jssi.interfaces.totalstation.targets;

public interface IPrismTarget {
}
