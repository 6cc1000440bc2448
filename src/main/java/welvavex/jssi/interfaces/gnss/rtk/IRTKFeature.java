package welvavex.jssi.interfaces.gnss.rtk;

public interface IRTKFeature {
    RTKFeatureType getType();
}
