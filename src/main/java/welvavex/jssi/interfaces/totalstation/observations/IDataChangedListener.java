package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventListener;

/** 観測データ受信イベントの通知用リスナー */
public interface IDataChangedListener extends EventListener {

  /**
   * 観測データ受信イベントの通知
   *
   * @param dataChangedEvent [DataChangedEvent] イベント情報
   */
  public abstract void onDataChanged(DataChangedEvent dataChangedEvent);
}
