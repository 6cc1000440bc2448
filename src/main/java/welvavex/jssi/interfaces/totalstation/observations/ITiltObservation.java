package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.totalstation.tilt.TiltState;

/** チルトの測定データの通信 */
public interface ITiltObservation extends ITSObservation {

  /**
   * サイティングの傾斜角度に関する情報の取得
   *
   * @return [double] サイティング傾斜角度
   */
  public abstract double getSighting();

  /**
   * トラニオンチルトの角度情報の取得
   *
   * @return [double] トラニオンチルト角度
   */
  public abstract double getTrunnion();

  /**
   * チルトの状態の取得 (IsDualAxisCompensationOn または IsSingleAxisCompensationOn または
   * NotAvailable の返却) 計測時の上昇角が、使用されている傾斜コンペンセータの上限を超えている場合、結果は無効となり、NotAvailable
   * が返されます
   *
   * @return [TiltState] チルトの状態
   */
  public abstract TiltState getState();
}
