package welvavex.jssi.interfaces.gnss.rtk;

public interface IRTCMOnlineTransformationListener {
}
