package com.welvavex.jcontracts.interfaces;

public interface IExtrinsicTelescopeRelativeToInstrumentImageProperty {
    double getPositionX();

    double getPositionY();

    double getPositionZ();

    double getRotationX();

    double getRotationY();

    double getRotationZ();

    void setPositionX(double positionX);

    void setPositionY(double positionY);

    void setPositionZ(double positionZ);

    void setRotationX(double rotationX);

    void setRotationY(double rotationY);

    void setRotationZ(double rotationZ);

    void updateFromProxy();

    void updateProxy();
}
