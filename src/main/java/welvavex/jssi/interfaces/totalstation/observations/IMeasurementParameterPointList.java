package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.Spherical3DPointVector;

/** 計測リクエストのポイントリストパラメータを表します */
public interface IMeasurementParameterPointList extends IMeasurementParameter {

  /**
   * ポイントリストの取得
   *
   * @return [Spherical3DPointVector] ポイントリスト
   */
  public abstract Spherical3DPointVector getPointList();

  /**
   * ポイントリストの設定
   *
   * @param pointList [Spherical3DPointVector] ポイントリスト
   */
  public abstract void setPointList(Spherical3DPointVector pointList);
}
