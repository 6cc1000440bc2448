/*
 * Hosts a drawing view sized and styled from the launching Intent's extras, and lets the user
 * clear or submit the drawing from the options menu. Submitting passes the drawing and settings to
 * a background save task, whose result comes back through the ResultCallback that a concrete
 * subclass implements. A background image, if one is given, is downloaded and placed on the view
 * when it arrives. The drawing survives recreation through a ViewModel: onDestroy stores it and
 * onCreate puts it back.
 */
package biz.talronix.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import biz.talronix.signature.tasks.SaveSignatureTask;
import com.welvavex.unity.R;
import biz.talronix.signature.view.SignatureView;
import biz.talronix.signature.view.SignatureViewFactory;

/**
 * Base activity that shows the signature view and saves or uploads the captured signature.
 */
public abstract class SignatureActivity extends AppCompatActivity implements SaveSignatureTask.ResultCallback, BitmapDownloadTask.ImageLoadCallback {

    /**
     * Holds the drawing between activity instances; assigned in restoreBitmap, which onDestroy
     * depends on.
     */
    private SignatureViewModel viewModel;
    private SignatureView signatureView;

    /**
     * Built in onCreate and visible to subclasses.
     */
    protected SignatureInputParameters inputParameters;

    /**
     * Must run after signatureView is created because it writes into it. ViewModelProvider returns
     * the same instance across configuration changes, so a bitmap stored before a rotation comes
     * back here.
     */
    private void restoreBitmap() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);

        viewModel = viewModelProvider.get(SignatureViewModel.class);

        Bitmap bitmap = viewModel.getBitmap();

        if (bitmap == null) {
            return;
        }

        signatureView.setBitmap(bitmap);
    }

    /**
     * Reports failure to the caller as RESULT_CANCELED with the message under the ErrorMessage
     * extra, then closes the activity.
     */
    protected void finishWithError(String errorMessage) {
        Intent intent = new Intent();

        intent.putExtra("biz.talronix.signature.ErrorMessage", errorMessage);

        setResult(Activity.RESULT_CANCELED, intent);

        finish();
    }

    /**
     * Hook for subclasses to supply a different save task; the default builds one that reports to
     * the given callback.
     */
    protected SaveSignatureTask createUploadTask(SaveSignatureTask.ResultCallback callback) {
        return new SaveSignatureTask(callback);
    }

    protected void submitSignature() {
        String fileName = inputParameters.getFileName();
        String uploadUrl = inputParameters.getUploadUrl();

        // With neither a file name nor an upload URL there is nowhere to put the signature, so the
        // activity cancels without an error message.
        if ((fileName == null) && (uploadUrl == null)) {

            setResult(Activity.RESULT_CANCELED);

            finish();

            return;
        }

        SaveSignatureTask saveTask = createUploadTask(this);

        // Arguments travel positionally as one varargs array of mixed types, so their order is the
        // contract with SaveSignatureTask.
        saveTask.execute(
                fileName,
                uploadUrl,
                signatureView.getBitmap(),
                signatureView.getBiometricData(),
                inputParameters.isCrop(),
                inputParameters.getSuccessUrl(),
                inputParameters.getFailureUrl(),
                inputParameters.getBackgroundColor()
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces the dark theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(savedInstanceState);

        // Read before the view is built, because its size, stroke and colors come from these
        // parameters.
        inputParameters = new SignatureInputParameters(this);

        setTitle(inputParameters.getTitle());

        signatureView = SignatureViewFactory.create(
                this,
                inputParameters.getWidth(), inputParameters.getHeight(),
                inputParameters.getStrokeWidth(), inputParameters.getStrokeColor(), inputParameters.getBackgroundColor()
        );

        // The result is posted back to the main thread, so onImageLoaded runs only after onCreate,
        // and restoreBitmap, have finished.
        BitmapDownloadTask backgroundImageDownload = new BitmapDownloadTask(this);

        backgroundImageDownload.execute(inputParameters.getBackgroundImage());

        restoreBitmap();

        setContentView(signatureView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.menu, menu);

        // Every inflated item is shown in the action bar when there is room, whatever the menu
        // resource says.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);

            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        // Stores the drawing on every destroy, including rotation, so restoreBitmap can reinstate
        // it in the next instance.
        viewModel.setBitmap(signatureView.getBitmap());

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of Back is intercepted; other keys and auto-repeats get the default
        // handling.
        if ((keyCode != KeyEvent.KEYCODE_BACK) || (event.getRepeatCount() != 0)) {
            return super.onKeyDown(keyCode, event);
        }

        // An empty view lets Back leave normally; with a drawing, Back only shows a warning and
        // returns true to consume the press, so the drawing is kept.
        if (!signatureView.hasSignature()) {
            return super.onKeyDown(keyCode, event);
        }

        Toast.makeText(this, R.string.back_button_warning, Toast.LENGTH_LONG).show();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Clear and submit consume the selection; any other item goes to the superclass.
        if (itemId == R.id.menu_item_clear) {
            signatureView.clear();
        }
        else if (itemId == R.id.menu_item_submit) {
            submitSignature();
        }
        else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // A null bitmap means no background image or a failed download, and leaves the view
        // unchanged.
        if (bitmap != null) {
            signatureView.setBitmap(bitmap, ImageView.ScaleType.CENTER_INSIDE);
        }
    }
}
