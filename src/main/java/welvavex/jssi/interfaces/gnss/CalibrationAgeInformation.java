package welvavex.jssi.interfaces.gnss;

/** The age of the tilt sensor's calibration, as the electronic bubble reports it. */
public class CalibrationAgeInformation {
}
