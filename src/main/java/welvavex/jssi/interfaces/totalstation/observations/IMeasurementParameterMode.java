package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementModeVector;

/** 計測リクエストの計測モードパラメータを表します。 */
public interface IMeasurementParameterMode extends IMeasurementParameter {

  /**
   * 計測モードリストの取得
   *
   * @return [MeasurementModeVector] 計測モードリスト
   */
  public abstract MeasurementModeVector getMeasurementModeVector();

  /**
   * 計測モードの取得
   *
   * @return [MeasurementModeProxy] 計測モード
   */
  public abstract MeasurementModeProxy getMode();

  /**
   * 計測モードの設定
   *
   * @param mode [MeasurementModeProxy] 計測モード
   */
  public abstract void setMode(MeasurementModeProxy mode);
}
