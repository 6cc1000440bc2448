package welvavex.jssi.interfaces.totalstation.observations;

import java.util.Date;

/** トータルステーションの日時に関する情報の表現 */
public interface ITimeObservation extends ITSObservation {

  /**
   * トータルステーションの内部システムクロックを表す tick 値の取得
   *
   * @return [long] システムクロックティックカウント
   */
  public abstract long getTickCount();

  /**
   * その時にトータルステーション内で設定された UTC 時間の取得
   *
   * @return [java.util.Date] トータルステーション内の現在時間
   */
  public abstract Date getTimeUtc();
}
