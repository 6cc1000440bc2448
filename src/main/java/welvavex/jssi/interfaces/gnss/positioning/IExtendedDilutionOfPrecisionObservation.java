package welvavex.jssi.interfaces.gnss.positioning;

public interface IExtendedDilutionOfPrecisionObservation extends IDilutionOfPrecisionObservation {

}
