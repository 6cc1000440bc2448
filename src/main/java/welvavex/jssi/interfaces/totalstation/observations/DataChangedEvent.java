/*
 * Carries a TSObservationContainer with the event source, so that
 * IDataChangedListener.onDataChanged receivers can read the observations tied to the change.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

/** 観測データ変更イベント */
public class DataChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  private TSObservationContainer observationContainer;

  /**
   * コンストラクタ
   *
   * @param source [Object] トリガーソース
   * @param observationContainer [TSObservationContainer] 追加された観測コレクション
   */
  public DataChangedEvent(Object source, TSObservationContainer observationContainer) {
    super(source);
    // The container is stored as given, with no null check, and getObservationContainer returns it
    // unchanged.
    this.observationContainer = observationContainer;
  }

  public TSObservationContainer getObservationContainer() {
    return this.observationContainer;
  }
}
