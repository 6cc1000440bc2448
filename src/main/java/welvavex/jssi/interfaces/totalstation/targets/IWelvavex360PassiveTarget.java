package welvavex.jssi.interfaces.totalstation.targets;

public interface IWelvavex360PassiveTarget {
}
