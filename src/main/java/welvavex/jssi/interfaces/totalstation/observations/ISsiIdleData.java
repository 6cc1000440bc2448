package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;

/** 測定 (待機) インターフェース */
public interface ISsiIdleData extends ISsiInterface {

  /** 待機データ受信ストリームの開始 */
  public abstract void startStreamingIdleData();

  /**
   * 非同期待機データ受信ストリーミング開始メソッド
   *
   * <p>このメソッドは、即座に呼び出し元に戻ります。そしてすべての通知イベントは <code>addIdleDataChangedListener</code>
   * で渡したデリゲートを介して渡されます
   *
   * @param callback [AsyncCallback<Void>] ステータスを返すためのデリゲート
   */
  public abstract void beginStartStreamingIdleData(AsyncCallback<Void> callback);

  /** 待機データ受信ストリームの停止 */
  public abstract void stopStreamingIdleData();

  /**
   * 非同期待機データ受信ストリーム停止メソッド
   *
   * <p>このメソッドは、即座に呼び出し元に戻ります。そしてすべての通知イベントは <code>addIdleDataChangedListener</code>
   * で渡したデリゲートを介して渡されます
   *
   * @param callback [AsyncCallback<Void>] ステータスを返すためのデリゲート
   */
  public abstract void beginStopStreamingIdleData(AsyncCallback<Void> callback);

  /**
   * 待機データ受信ストリームの状態の取得
   *
   * @return [StreamingState] 待機データ受信ストリームの現在の状態
   */
  public abstract StreamingState getStreamingState();

  /**
   * 待機データイベントハンドラーの登録
   *
   * @param listener [IDataChangedListener] リスナー
   */
  public abstract void addIdleDataChangedListener(IDataChangedListener listener);

  /**
   * 待機データイベントハンドラーの登録解除
   *
   * @param listener [IDataChangedListener] リスナー
   */
  public abstract void removeIdleDataChangedListener(IDataChangedListener listener);

  /**
   * ストリーミング状態変更ハンドラーの登録
   *
   * @param listener [IStreamingStateChangedListener] リスナー
   */
  public abstract void addStreamingStateChangedListener(IStreamingStateChangedListener listener);

  /**
   * ストリーミング状態変更ハンドラーの登録解除
   *
   * @param listener [IStreamingStateChangedListener] リスナー
   */
  public abstract void removeStreamingStateChangedListener(IStreamingStateChangedListener listener);
}
