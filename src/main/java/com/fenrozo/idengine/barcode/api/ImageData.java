package com.fenrozo.idengine.barcode.api;

import android.graphics.Bitmap;

import com.fenrozo.idengine.api.DeviceResponse;

/** An image from the scanner camera: 100 a preview, 101 a scanned image. */
public interface ImageData extends DeviceResponse {

    Bitmap getImage();

    int getImageType();
}
