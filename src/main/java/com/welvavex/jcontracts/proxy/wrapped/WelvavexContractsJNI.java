package com.welvavex.jcontracts.proxy.wrapped;

/**
 * Native entry points of the camera image-property contracts wrappers, declared as the proxies in this package
 * call them. They are implemented by the device's native driver libraries, which are not part of
 * this tree and are not rebuilt.
 */
public class WelvavexContractsJNI {
    public static final native void delete_ICameraPropertyProxy(long jarg1);
    public static final native void delete_IExtrinsicCameraRelativeToTelescopeImagePropertyProxy(long jarg1);
    public static final native void delete_IExtrinsicEdmRelativeToTelescopeImagePropertyProxy(long jarg1);
    public static final native void delete_IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(long jarg1);
    public static final native void delete_IIntrinsicCroppingPropertyProxy(long jarg1);
    public static final native void delete_IIntrinsicDistortionImagePropertyProxy(long jarg1);
    public static final native void delete_IIntrinsicImagePropertyProxy(long jarg1);
    public static final native void delete_ISpatialImagePropertyProxy(long jarg1);
    public static final native double ICameraPropertyProxy_getPixelSize(long jarg1, ICameraPropertyProxy jarg1_);
    public static final native double IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraPositionX(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraPositionY(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraPositionZ(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraRotationX(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraRotationY(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_getCameraRotationZ(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmPositionX(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmPositionY(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmPositionZ(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmRotationX(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmRotationY(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_getEdmRotationZ(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_);
    public static final native double IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getPositionX(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_);
    public static final native double IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getPositionY(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_);
    public static final native double IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getPositionZ(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_);
    public static final native double IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getRotationX(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_);
    public static final native double IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getRotationY(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_);
    public static final native double IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getRotationZ(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_);
    public static final native double IIntrinsicDistortionImagePropertyProxy_getAngularMagnification(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_);
    public static final native double IIntrinsicDistortionImagePropertyProxy_getAsymmetricCol(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_);
    public static final native double IIntrinsicDistortionImagePropertyProxy_getAsymmetricRow(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_);
    public static final native double IIntrinsicDistortionImagePropertyProxy_getSymmetric2(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_);
    public static final native double IIntrinsicDistortionImagePropertyProxy_getSymmetric4(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_);
    public static final native double IIntrinsicDistortionImagePropertyProxy_getSymmetric6(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_);
    public static final native double IIntrinsicDistortionImagePropertyProxy_getSymmetric8(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_);
    public static final native double IIntrinsicImagePropertyProxy_getPrincipalDistanceInPixel(long jarg1, IIntrinsicImagePropertyProxy jarg1_);
    public static final native double IIntrinsicImagePropertyProxy_getPrincipalPointColumnInPixel(long jarg1, IIntrinsicImagePropertyProxy jarg1_);
    public static final native double IIntrinsicImagePropertyProxy_getPrincipalPointRowInPixel(long jarg1, IIntrinsicImagePropertyProxy jarg1_);
    public static final native int IIntrinsicCroppingPropertyProxy_getImageHeightInPixel(long jarg1, IIntrinsicCroppingPropertyProxy jarg1_);
    public static final native int IIntrinsicCroppingPropertyProxy_getImageWidthInPixel(long jarg1, IIntrinsicCroppingPropertyProxy jarg1_);
    public static final native int IIntrinsicCroppingPropertyProxy_getSourceColumnInPixel(long jarg1, IIntrinsicCroppingPropertyProxy jarg1_);
    public static final native int IIntrinsicCroppingPropertyProxy_getSourceHeightInPixel(long jarg1, IIntrinsicCroppingPropertyProxy jarg1_);
    public static final native int IIntrinsicCroppingPropertyProxy_getSourceRowInPixel(long jarg1, IIntrinsicCroppingPropertyProxy jarg1_);
    public static final native int IIntrinsicCroppingPropertyProxy_getSourceWidthInPixel(long jarg1, IIntrinsicCroppingPropertyProxy jarg1_);
    public static final native int IIntrinsicImagePropertyProxy_getHeightInPixel(long jarg1, IIntrinsicImagePropertyProxy jarg1_);
    public static final native int IIntrinsicImagePropertyProxy_getWidthInPixel(long jarg1, IIntrinsicImagePropertyProxy jarg1_);
    public static final native long ISpatialImagePropertyProxy_getCameraProperty(long jarg1, ISpatialImagePropertyProxy jarg1_);
    public static final native void IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraPositionX(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraPositionY(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraPositionZ(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraRotationX(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraRotationY(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicCameraRelativeToTelescopeImagePropertyProxy_setCameraRotationZ(long jarg1, IExtrinsicCameraRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmPositionX(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmPositionY(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmPositionZ(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmRotationX(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmRotationY(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicEdmRelativeToTelescopeImagePropertyProxy_setEdmRotationZ(long jarg1, IExtrinsicEdmRelativeToTelescopeImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setPositionX(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setPositionY(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setPositionZ(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setRotationX(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setRotationY(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_, double jarg3);
    public static final native void IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setRotationZ(long jarg1, IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy jarg1_, double jarg3);
    public static final native void IIntrinsicDistortionImagePropertyProxy_setAngularMagnification(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_, double jarg3);
    public static final native void IIntrinsicDistortionImagePropertyProxy_setAsymmetricCol(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_, double jarg3);
    public static final native void IIntrinsicDistortionImagePropertyProxy_setAsymmetricRow(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_, double jarg3);
    public static final native void IIntrinsicDistortionImagePropertyProxy_setSymmetric2(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_, double jarg3);
    public static final native void IIntrinsicDistortionImagePropertyProxy_setSymmetric4(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_, double jarg3);
    public static final native void IIntrinsicDistortionImagePropertyProxy_setSymmetric6(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_, double jarg3);
    public static final native void IIntrinsicDistortionImagePropertyProxy_setSymmetric8(long jarg1, IIntrinsicDistortionImagePropertyProxy jarg1_, double jarg3);
    public static final native long ISpatialImagePropertyProxy_getExtrinsicCameraRelativeToTelescopeImageProperty(long jarg1, ISpatialImagePropertyProxy jarg1_);
    public static final native long ISpatialImagePropertyProxy_getExtrinsicTelescopeRelativeToInstrumentImageProperty(long jarg1, ISpatialImagePropertyProxy jarg1_);
    public static final native long ISpatialImagePropertyProxy_getIntrinsicCroppingProperty(long jarg1, ISpatialImagePropertyProxy jarg1_);
    public static final native long ISpatialImagePropertyProxy_getIntrinsicDistortionImageProperty(long jarg1, ISpatialImagePropertyProxy jarg1_);
    public static final native long ISpatialImagePropertyProxy_getIntrinsicImageProperty(long jarg1, ISpatialImagePropertyProxy jarg1_);
}
