package welvavex.jssi.interfaces.totalstation.targetaiming;

import java.util.Collection;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiTargetAiming extends ISsiInterface {
    ITargetAimingParameter getTargetAimingParameter(TargetAimingParameterType parameterType);

    boolean isSupported(TargetAimingParameterType parameterType);

    Collection<TargetAimingParameterType> listSupportedParameterTypes();

    void setTargetAimingParameter(ITargetAimingParameter parameter);
}
