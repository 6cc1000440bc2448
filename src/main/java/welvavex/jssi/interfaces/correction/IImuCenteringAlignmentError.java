package welvavex.jssi.interfaces.correction;

public interface IImuCenteringAlignmentError {
}
