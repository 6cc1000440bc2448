package welvavex.jssi.interfaces.totalstation.targetaiming;

public interface ITargetAimingParameterLostTargetFollowTime {
}
