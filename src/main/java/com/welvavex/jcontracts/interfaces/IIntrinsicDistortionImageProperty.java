package com.welvavex.jcontracts.interfaces;

public interface IIntrinsicDistortionImageProperty {
    double getAngularMagnification();

    double getAsymmetricCol();

    double getAsymmetricRow();

    LensType getLens();

    double getSymmetric2();

    double getSymmetric4();

    double getSymmetric6();

    double getSymmetric8();

    void setAngularMagnification(double angularMagnification);

    void setAsymmetricCol(double asymmetricCol);

    void setAsymmetricRow(double asymmetricRow);

    void setLens(LensType lens);

    void setSymmetric2(double symmetric2);

    void setSymmetric4(double symmetric4);

    void setSymmetric6(double symmetric6);

    void setSymmetric8(double symmetric8);

    void updateFromProxy();

    void updateProxy();
}
