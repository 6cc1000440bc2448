package com.welvavex.jcontracts.interfaces;

public interface IIntrinsicImageProperty {
    int getHeightInPixel();

    double getPrincipalDistanceInPixel();

    double getPrincipalPointColumnInPixel();

    double getPrincipalPointRowInPixel();

    int getWidthInPixel();

    void updateFromProxy();

    void updateProxy();
}
