package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiTrackLight extends ISsiInterface {
}
