package com.welvavex.jcontracts.interfaces;

public interface IExtrinsicCameraRelativeToTelescopeImageProperty {
    double getCameraPositionX();

    double getCameraPositionY();

    double getCameraPositionZ();

    double getCameraRotationX();

    double getCameraRotationY();

    double getCameraRotationZ();

    void setCameraPositionX(double cameraPositionX);

    void setCameraPositionY(double cameraPositionY);

    void setCameraPositionZ(double cameraPositionZ);

    void setCameraRotationX(double cameraRotationX);

    void setCameraRotationY(double cameraRotationY);

    void setCameraRotationZ(double cameraRotationZ);

    void updateFromProxy();

    void updateProxy();
}
