package com.welvavex.jcontracts.interfaces;

public interface ICameraProperty {
    double getPixelSize();

    void updateFromProxy();

    void updateProxy();
}
