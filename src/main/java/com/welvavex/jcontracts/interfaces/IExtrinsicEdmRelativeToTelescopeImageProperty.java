package com.welvavex.jcontracts.interfaces;

public interface IExtrinsicEdmRelativeToTelescopeImageProperty {
    double getEdmPositionX();

    double getEdmPositionY();

    double getEdmPositionZ();

    double getEdmRotationX();

    double getEdmRotationY();

    double getEdmRotationZ();

    void setEdmPositionX(double edmPositionX);

    void setEdmPositionY(double edmPositionY);

    void setEdmPositionZ(double edmPositionZ);

    void setEdmRotationX(double edmRotationX);

    void setEdmRotationY(double edmRotationY);

    void setEdmRotationZ(double edmRotationZ);

    void updateFromProxy();

    void updateProxy();
}
