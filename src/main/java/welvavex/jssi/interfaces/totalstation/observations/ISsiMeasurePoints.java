package welvavex.jssi.interfaces.totalstation.observations;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/** 測定 インターフェース */
public interface ISsiMeasurePoints extends ISsiInterface {

  /**
   * 有効な計測パラメータタイプのすべてのリストを取得します (トータルステーションの機種に依存)
   *
   * @return [Collection< MeasurementParameterType >] 有効な計測パラメータタイプのリスト
   */
  public abstract Collection<MeasurementParameterType> listSupportedMeasurementTypes();

  /**
   * 指定された測定パラメータ型の作成
   *
   * @param measurementParameterType [MeasurementParameterType] 測定パラメータの型
   * @return [IMeasurementParameter] 計測パラメータ
   */
  public abstract IMeasurementParameter createMeasurementParameter(
      MeasurementParameterType measurementParameterType);

  /**
   * 指定された計測パラメータ型がサポートされているかの確認
   *
   * @param measurementParameterType [MeasurementParameterType] 計測パラメータ
   * @return [boolean] true: サポートされている, false: サポートされていない
   */
  public abstract boolean isMeasurementParameterSupported(
      MeasurementParameterType measurementParameterType);

  /**
   * 現在の測定状態の取得
   *
   * @return [MeasurementState] 測定状態
   */
  public abstract MeasurementState GetMeasurementState();

  /**
   * 同期測定リクエストメソッド
   *
   * <p>このメソッドは、戻り値としては <code>MeasurementState</code> を渡しません。<code>
   * addMeasurementStateChangedListener</code> を介して渡される通知イベントで状態を取得できます
   *
   * @param measurementParameterList [ArrayList<IMeasurementParameter>] 測定パラメータ (一度に 1 つの MeasurementParamterType のみを使用する必要があります)
   */
  public abstract void measure(ArrayList<IMeasurementParameter> measurementParameterList);

  /**
   * 非同期測定リクエストメソッド
   *
   * <p>このメソッドは、即座に戻り値を返し、<code>beginMeasure</code> に渡したデリゲートを通してステータスを渡します。
   *
   * @param measurementParameterList [ArrayList<IMeasurementParameter>] 測定パラメータ (一度に 1 つの MeasurementParamterType のみを使用します)
   * @param callback [AsyncCallback<Void>] ステータスを返すためのデリゲート
   */
  public abstract void beginMeasure(
      ArrayList<IMeasurementParameter> measurementParameterList, AsyncCallback<Void> callback);

  /**
   * 計測キャンセル
   *
   * <p>このメソッドは<code> beginMeasure </code>でのみ実行可能です。
   */
  public abstract void cancelMeasure();

  /**
   * 非同期計測キャンセルメソッド
   *
   * <p>このメソッドは、即座に戻り値を返し、<code>beginCancelMeasure</code> に渡したデリゲートを通してステータスを渡します。
   *
   * <p>このメソッドは<code> beginMeasure </code>でのみ実行可能です。
   *
   * @param callback [AsyncCallback<Void>] ステータスを返すためのデリゲート
   */
  public abstract void beginCancelMeasure(AsyncCallback<Void> callback);

  /**
   * 測定データ変更イベントリスナーの登録
   *
   * @param listener [IDataChangedListener] リスナー
   */
  public abstract void addDataChangedListener(IDataChangedListener listener);

  /**
   * 測定データ変更イベントリスナーの登録解除
   *
   * @param listener [IDataChangedListener] リスナー
   */
  public abstract void removeDataChangedListener(IDataChangedListener listener);

  /**
   * 測定状態変更ハンドラーの登録
   *
   * @param listener [IMeasurementStateChangedListener] リスナー
   */
  public abstract void addMeasurementStateChangedListener(IMeasurementStateChangedListener listener);

  /**
   * 計測状態変更ハンドラーの登録解除
   *
   * @param listener [IMeasurementStateChangedListener] リスナー
   */
  public abstract void removeMeasurementStateChangedListener(IMeasurementStateChangedListener listener);
}
