package welvavex.jssi.interfaces.gnss.positioning;

public interface IPositioningParameter {
}
