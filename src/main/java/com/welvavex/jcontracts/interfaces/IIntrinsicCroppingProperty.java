package com.welvavex.jcontracts.interfaces;

public interface IIntrinsicCroppingProperty {
    int getImageHeightInPixel();

    int getImageWidthInPixel();

    int getSourceColumnInPixel();

    int getSourceHeightInPixel();

    int getSourceRowInPixel();

    int getSourceWidthInPixel();

    void updateFromProxy();

    void updateProxy();
}
