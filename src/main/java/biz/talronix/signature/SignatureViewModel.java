/*
 * Retains the last signature bitmap across activity recreation; null until SignatureActivity first
 * stores one.
 */
package biz.talronix.signature;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

public class SignatureViewModel extends ViewModel {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap savedBitmap) {
        this.bitmap = savedBitmap;
    }
}
