/*
 * Wraps an image intent as ImageData, giving the bitmap from its extras and classifying it by the
 * intent's action.
 */
package com.fenrozo.idengine.barcode.internal;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fenrozo.idengine.barcode.api.ImageData;
import com.fenrozo.idengine.internal.DeviceResponseImpl;
import com.fenrozo.idengine.internal.InternalUtilities;

public class ImageDataImpl extends DeviceResponseImpl implements ImageData {
	public ImageDataImpl(Intent i) {
		super(i);
		// The result is discarded; the call makes construction throw a RuntimeException for any
		// action other than the scanned-image or preview-image action, so every built instance has
		// a known type.
		getImageType();
	}
	public Bitmap getImage() {
		return (Bitmap)intent.getParcelableExtra("com.fenrozo.idengine.scanning.intent.extra.IMAGE");
	}
	// 101 for a scanned image, 100 for a preview image
	public int getImageType() {
		final String action = intent.getAction();
		if (InternalUtilities.eq(action,"com.fenrozo.idengine.scanning.intent.action.IMAGE_SCANNED"))
			return 101;
		if (InternalUtilities.eq(action, "com.fenrozo.idengine.scanning.intent.action.PREVIEW_IMAGE"))
			return 100;
		throw new RuntimeException("Unknown scan action "+action);
	}
	public Intent getIntent() {
		return this.intent;
	}
}
