package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiSearchAndMeasure extends ISsiInterface {
}
