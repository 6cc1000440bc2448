/*
 * Packages one SsiElectronicBubble.setCalibrationAgeLimit call as an AsyncTask, run when doWork
 * executes; the callback and number go unchanged to the superclass.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;

final class CalibrationAgeLimitTask extends AsyncTask {
    private SsiElectronicBubble bubble;

    CalibrationAgeLimitTask(SsiElectronicBubble ssiElectronicBubble, AsyncCallback asyncCallback, Integer num) {
        super(asyncCallback, num);
        this.bubble = ssiElectronicBubble;
    }

    @Override // welvavex.jssi.interfaces.AsyncTask
    public final Object doWork(Object obj) {
        // obj must be an Integer: null fails with NullPointerException on unboxing, and any other
        // type with ClassCastException.
        this.bubble.setCalibrationAgeLimit(((Integer) obj).intValue());
        return null;
    }
}
