package welvavex.jssi.interfaces.totalstation.serviceinfo;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiServiceInfo extends ISsiInterface {
}
