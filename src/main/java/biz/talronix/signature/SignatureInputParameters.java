/*
 * Gathers the capture settings from the launching activity: defaults first, including the full
 * display size, then any extras on its Intent override them one by one. Width and height can only
 * shrink below the display size, colors are read as hex ARGB strings, and malformed values are
 * silently ignored so the earlier value stays. After construction the object only exposes its
 * values through getters.
 */
package biz.talronix.signature;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

import biz.talronix.signature.util.DimensionParser;

/**
 * Simple class that handles all of the interaction with the input parameters supplied by the
 * Intent in the startActivity() call.
 */
class SignatureInputParameters {

    /**
     * ARGB color packed into an int, as parsed from a hex string.
     */
    private int backgroundColor;
    /**
     * Null unless supplied; handed to BitmapDownloadTask as is.
     */
    private String backgroundImage;
    private boolean crop;
    /**
     * Null unless supplied, like successUrl.
     */
    private String failureUrl;
    private String fileName;
    /**
     * Pixel height; starts as the display height and is only ever lowered by the Height extra, as
     * width is by Width.
     */
    private int height;
    private int strokeColor;
    private int strokeWidth;
    private String successUrl;
    private String title;
    private String uploadUrl;
    private int width;

    public SignatureInputParameters(Activity activity) {
        // Defaults must come first because readWidth and readHeight compare against the display
        // size they set.
        initDefaults(activity);

        Bundle extras = activity.getIntent().getExtras();

        // Without extras every value stays at its default, including a null file name and upload
        // URL.
        if (extras == null) {
            return;
        }

        readTitle(extras);
        readStrokeWidth(extras);
        readStrokeColor(extras);
        readBackgroundColor(extras);
        readFileName(extras);
        readUploadUrl(extras);
        readCrop(extras);

        // Used only for the two size extras.
        DimensionParser dimensionParser = new DimensionParser(activity);

        readWidth(extras, dimensionParser);
        readHeight(extras, dimensionParser);
        readSuccessUrl(extras);
        readFailureUrl(extras);
        readBackgroundImage(extras);
    }

    private void initDefaults(Activity activity) {
        title = "Signature Capture by Example Corp";

        strokeWidth = 8;
        strokeColor = Color.BLACK;
        backgroundColor = Color.TRANSPARENT;
        fileName = null;
        uploadUrl = null;
        // Matches the default readCrop uses when the extra is absent.
        crop = true;

        readDisplaySize(activity);
    }

    private void readBackgroundColor(Bundle extras) {
        String argb = extras.getString("biz.talronix.signature.BackgroundColor");

        if (argb == null) {
            return;
        }

        try {
            // Parsing as long accepts eight hex digits such as FF00FF00, which exceed int range;
            // the cast keeps the low 32 bits, giving -16711936, an opaque green. Six digits such
            // as 00FF00 give alpha 0, fully transparent.
            backgroundColor = (int)Long.parseLong(argb, 16);
        } catch (NumberFormatException ex) {
            // ignored
        }
    }

    private void readHeight(Bundle extras, DimensionParser dimensionParser) {
        String height = extras.getString("biz.talronix.signature.Height");

        if (height == null) {
            return;
        }

        try {
            int value = dimensionParser.parseDimension(height);

            // Accepted only if positive and strictly below the display height: on a
            // 1920-pixel-tall display, 1920 or 2000 is ignored and 600 is used. Any exception from
            // parsing is swallowed, keeping the display height.
            if ((value > 0) && (value < this.height)) {
                this.height = value;
            }
        }
        catch (Exception ignored) { }
    }

    /**
     * getSize gives the usable area in pixels for the current orientation; comparing rotation
     * before and after keeps width and height from coming from two different orientations.
     */
    private void readDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();

        display.getSize(size);

        this.width = size.x;
        this.height = size.y;

        // Read the size again if the display rotated in the meantime
        if (rotation != display.getRotation()) {
            display.getSize(size);

            this.width = size.x;
            this.height = size.y;
        }
    }

    private void readBackgroundImage(Bundle extras) {
        backgroundImage = extras.getString("biz.talronix.signature.BackgroundImage");
    }

    private void readWidth(Bundle extras, DimensionParser dimensionParser) {
        String width = extras.getString("biz.talronix.signature.Width");

        if (width == null) {
            return;
        }

        try {
            int value = dimensionParser.parseDimension(width);

            // Same rule as readHeight, checked against the display width.
            if ((value > 0) && (value < this.width)) {
                this.width = value;
            }
        }
        catch (Exception ignored) { }
    }

    private void readCrop(Bundle extras) {
        // An absent extra keeps crop true.
        crop = extras.getBoolean("biz.talronix.signature.Crop", true);
    }

    private void readFailureUrl(Bundle extras) {
        failureUrl = extras.getString("biz.talronix.signature.FailureURL");
    }

    private void readFileName(Bundle extras) {
        fileName = extras.getString("biz.talronix.signature.FileName");
    }

    private void readStrokeColor(Bundle extras) {
        String argb = extras.getString("biz.talronix.signature.StrokeColor");

        if (argb == null) {
            return;
        }

        try {
            strokeColor = (int)Long.parseLong(argb, 16);
        } catch (NumberFormatException ex) {
            // ignored
        }
    }

    private void readStrokeWidth(Bundle extras) {
        // getInt returns 0 when the extra is missing or not an int, and any value of 0 or below
        // keeps the default of 8.
        int strokeWidth = extras.getInt("biz.talronix.signature.StrokeWidth");

        if (strokeWidth > 0) {
            this.strokeWidth = strokeWidth;
        }
    }

    private void readSuccessUrl(Bundle extras) {
        successUrl = extras.getString("biz.talronix.signature.SuccessURL");
    }

    private void readTitle(Bundle extras) {
        String value = extras.getString("biz.talronix.signature.Title");

        if (value != null) {
            title = value;
        }
    }

    private void readUploadUrl(Bundle extras) {
        uploadUrl = extras.getString("biz.talronix.signature.UploadURL");
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public boolean isCrop() {
        return crop;
    }

    public String getFailureUrl() {
        return failureUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public int getWidth() {
        return width;
    }
}
