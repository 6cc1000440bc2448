package welvavex.jssi.interfaces.totalstation.observations;

/** 計測リクエストの距離パラメータを表します */
public interface IMeasurementParameterDistance extends IMeasurementParameter {

  /**
   * 計測距離の許容差の取得
   *
   * @return [double] 許容差
   */
  public abstract double getTolerance();

  /**
   * 計測距離の許容差の設定
   *
   * @param tolerance [double] 許容差
   */
  public abstract void setTolerance(double tolerance);

  /**
   * 計測距離の要求値の取得
   *
   * @return [double] 距離
   */
  public abstract double getSlopeDistance();

  /**
   * 計測距離の要求値の設定
   *
   * @param slopeDistance [double] 距離
   */
  public abstract void setSlopeDistance(double slopeDistance);
}
