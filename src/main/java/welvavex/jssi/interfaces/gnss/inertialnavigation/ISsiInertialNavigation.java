package welvavex.jssi.interfaces.gnss.inertialnavigation;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiInertialNavigation extends ISsiInterface {
}
