package welvavex.jssi.interfaces.totalstation.horizontalangleadjustment;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiHorizontalAngleAdjustment extends ISsiInterface {
    double GetHorizontalAngleOffset();

    void SetHorizontalAngleOffset(double offset);
}
