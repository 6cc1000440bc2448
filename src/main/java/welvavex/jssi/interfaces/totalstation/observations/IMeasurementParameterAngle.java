package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.SphericalAngles;

/** 計測リクエストの角度パラメータを表します */
public interface IMeasurementParameterAngle extends IMeasurementParameter {

  /**
   * ターゲット方向の球面角度の取得
   *
   * @return [SphericalAngles] 計測ターゲットの球面角度
   */
  public abstract SphericalAngles getSphericalAngles();

  /**
   * ターゲット方向の球面角度の設定
   *
   * @param sphericalAngles [SphericalAngles] 計測ターゲットの球面角度
   */
  public abstract void setSphericalAngles(SphericalAngles sphericalAngles);
}
