package welvavex.jssi.interfaces.gnss.rtk;

/**
 * The kind of an RTK survey feature (IRTKFeature.getType()); the public side of RTKFeatureTypeProxy.
 */
public enum RTKFeatureType {
    XFill,
    UserIdentification,
    PPP_Service
}
