package biz.talronix.signature;

import android.app.Activity;

/**
 * Signature capture activity. Finishes with RESULT_OK once the signature has been saved or uploaded,
 * otherwise finishes with RESULT_CANCELED and the error message in
 * "biz.talronix.signature.ErrorMessage".
 */
public class Capture extends SignatureActivity {

    /**
     * Precondition: success is non-null, because the if unboxes the Boolean.
     */
    @Override
    public void onResult(Boolean success, String errorMessage) {
        if (success) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // Failure sends RESULT_CANCELED with the message extra; success sends no data.
            finishWithError(errorMessage);
        }
    }
}
