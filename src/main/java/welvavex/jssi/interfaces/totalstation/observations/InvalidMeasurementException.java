/*
 * Reports an invalid measurement together with four flags that say which checks failed: tilt
 * range, standard deviation, target distance and multiple reflections. getMessage starts from the
 * SsiException message and appends one decoded text for each set flag, in a fixed order. decrypt
 * builds each text by sending every character through methods found by reflection and cached in
 * ReflectionCache.methodCache. Those methods share one DecryptState, and they move its index
 * forward. The flags are final, so they never change after construction.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.internal.DecryptState;

/** 測定結果が無効な場合の例外 */
public class InvalidMeasurementException extends SsiException {

  private static final long serialVersionUID = 1L;
  // 文字列復号用のキー
  private static long cipherKey = -2680085851295408948L;
    /**
     * Each flag is set once in the constructor and decides whether getMessage appends its text.
     */
    private final boolean isStdDevNotReached;
    private final boolean isTiltOutOfRange;
    private final boolean isWrongTargetDistance;
    private final boolean multipleReflectiveObjectsDetected;

  /**
   * コンストラクタ
   *
   * @param isTiltOutOfRange [boolean] TS の傾斜角度が許容範囲外の場合 true
   * @param isStdDevNotReached [boolean] true: 標準偏差が閾値に到達しなかった
   * @param isWrongTargetDistance [boolean] true: 送信距離が要求した距離の範囲外
   * @param multipleReflectiveObjectsDetected [boolean] true: サーボ TS が受信した反射が多すぎる
   * @param message [String] 例外のメッセージ
   * @param errorCode [int] エラーコード
   */
  public InvalidMeasurementException(
          boolean isTiltOutOfRange,
          boolean isStdDevNotReached,
          boolean isWrongTargetDistance,
          boolean multipleReflectiveObjectsDetected,
          String message,
          int errorCode) {
    // The message and error code go to SsiException, and getMessage later reads that message back
    // as its base text.
    super(message, errorCode);
        this.isStdDevNotReached = isStdDevNotReached;
        this.isTiltOutOfRange = isTiltOutOfRange;
        this.isWrongTargetDistance = isWrongTargetDistance;
        this.multipleReflectiveObjectsDetected = multipleReflectiveObjectsDetected;
    }

  /** 暗号化された文字列を復号し、結果を result[0] に格納します */
  private static void decrypt(String encoded, int key, Object[] result) {
    try {
      char[] chars = encoded != null ? encoded.toCharArray() : null;
      DecryptState state = new DecryptState();
      state.key = key;
      // The input length sets the size of both the values array and the decoded array, giving one
      // slot per input character.
      int length = chars.length;
      long[] values = new long[length];
      state.index = 0;
      // 各文字を変換 (インデックスの更新は反射呼び出し側で行われる)
      while (state.index < chars.length) {
        int index = state.index;
        char c = chars[index];
        Map methodCache = ReflectionCache.methodCache;
        // Methods are cached under integer keys, so the reflective lookup runs only while the
        // cache has no entry; later characters and later calls reuse the stored Method.
        Object transform = methodCache.get(384477832);
        if (transform == null) {
          double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          transform = ((Class) ReflectionCache.loadClass(6467 - (quartSecDegrees > 0.0 ? 1
                  : quartSecDegrees == 0.0 ? 0 : -1),
                  (char) (android.os.Process.myTid() >> 22),
                  65 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                  .getMethod("", int.class, Object.class, Object.class);
          methodCache.put(384477832, transform);
        }
        long value = (Long) ((Method) transform).invoke(null, new Object[] {(int) c, state, state});
        // Each long from the reflected transform is combined by XOR with cipherKey and a fixed
        // constant before it is stored at the current index.
        values[index] = value ^ (cipherKey ^ 0x2bd551ec2c2ad9a1L);
        Object advance = methodCache.get(775407261);
        if (advance == null) {
          advance = ((Class) ReflectionCache.loadClass(6403 - Gravity.getAbsoluteGravity(0, 0),
                  (char) (45469 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                  64 - TextUtils.getCapsMode("", 0, 0))).getMethod("", Object.class, Object.class);
          methodCache.put(775407261, advance);
        }
        ((Method) advance).invoke(null, new Object[] {state, state});
      }
      char[] decoded = new char[length];
      // The index is reset to zero so that the second pass walks the same positions again from the
      // start.
      state.index = 0;
      while (state.index < chars.length) {
        int index = state.index;
        // Narrowing to char keeps only the low 16 bits of each stored value.
        decoded[index] = (char) (int) values[index];
        Map methodCache = ReflectionCache.methodCache;
        Object advance = methodCache.get(775407261);
        if (advance == null) {
          advance = ((Class) ReflectionCache.loadClass(6403 - Color.blue(0),
                  (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 45469),
                  64 - TextUtils.getCapsMode("", 0, 0)))
                  .getMethod("", Object.class, Object.class);
          methodCache.put(775407261, advance);
        }
        ((Method) advance).invoke(null, new Object[] {state, state});
      }
      // The result is handed back through the one-element array instead of a return value, so
      // callers read result[0].
      result[0] = new String(decoded);
    } catch (Throwable thrown) {
      // 反射呼び出しで包まれた例外は原因を取り出して送出
      Throwable cause = thrown.getCause();
      // Method.invoke wraps the target's own exceptions, so the cause is unwrapped and thrown,
      // letting callers see the original failure; without a cause, the caught throwable itself is
      // thrown.
      throw sneakyThrow(cause != null ? cause : thrown);
    }
  }

  @Override
  public String getMessage() {
    // If all four flags are false, this base message is returned unchanged.
    String message = super.getMessage();

      // Each branch derives its own decrypt key from platform calls, and it interns the decoded
      // string before appending it. The branches run in the order tilt, deviation, distance,
      // reflections.
      if (isTiltOutOfRange()) {
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
          int key = 12113 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
          Object[] result = new Object[1];
          decrypt("", key, result);
          message += ((String) result[0]).intern();
    }
      if (isStdDevNotReached()) {
          double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          int key = 32749 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1);
          Object[] result = new Object[1];
          decrypt("", key, result);
          message += ((String) result[0]).intern();
    }
      if (isWrongTargetDistance()) {
          int key = (byte) KeyEvent.getModifierMetaStateMask() + 26120;
          Object[] result = new Object[1];
          decrypt("", key, result);
          message += ((String) result[0]).intern();
    }
      if (multipleReflectiveObjectsDetected()) {
          int key = 14717 - Gravity.getAbsoluteGravity(0, 0);
          Object[] result = new Object[1];
          decrypt("", key, result);
          message += ((String) result[0]).intern();
    }
    return message;
  }

    /**
     * <ul>
     *   <li>ステレオ及び反転モードの場合は、観測値の標準偏差が閾値を満たしていません。
     *   <li>ロールオーバーモードの場合、不適切なレーザーポイント測定を回転させたことが検知されました。
     * </ul>
     *
     * @return 使用する閾値に一致する標準偏差を得られなかった場合に true を返します
     */
    public boolean isStdDevNotReached() {
        return isStdDevNotReached;
    }

    /**
     * (ロールオーバーモードの条件)
     *
     * @return ボビンの傾斜角度が許容範囲外の場合に true を返します
     */
    public boolean isTiltOutOfRange() {
        return isTiltOutOfRange;
    }

    /**
     * @return ターゲットとの距離が範囲外の場合に true を返します
     */
    public boolean isWrongTargetDistance() {
        return isWrongTargetDistance;
    }

    /**
     * @return サーボモーター式のトータルステーションが複数の反射物を受信した場合に true を返します
     */
    public boolean multipleReflectiveObjectsDetected() {
        return multipleReflectiveObjectsDetected;
    }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure makes this cast unchecked, so any Throwable, checked or not, leaves without
    // being declared. The RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
