package welvavex.jssi.interfaces.totalstation.correction;

public interface ITrackerCollimationError {
}
