package welvavex.jssi.interfaces.totalstation.observations;

/** トータルステーションの校正ステータス情報の表現 */
public interface IFieldCalibrationStatusObservation extends ITSObservation {

  /**
   * トータルステーションの校正ステータス情報の取得 現在の校正ステータスを表す <code>FieldCalibrationStatus</code>
   * の値を返します
   *
   * @return [FieldCalibrationStatus] 現在の校正ステータス
   */
  public abstract FieldCalibrationStatus getFieldCalibrationStatus();
}
