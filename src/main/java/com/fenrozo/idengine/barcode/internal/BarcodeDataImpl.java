/*
 * Wraps a barcode-scanned intent as a BarcodeData response; each accessor reads the intent's
 * extras on every call, and getDataString and getDataSubType are built from the barcode text and
 * Symbology extras.
 */
package com.fenrozo.idengine.barcode.internal;

import android.content.Intent;

import com.fenrozo.idengine.barcode.api.BarcodeData;
import com.fenrozo.idengine.barcode.api.Symbology;
import com.fenrozo.idengine.internal.DeviceResponseImpl;

public class BarcodeDataImpl extends DeviceResponseImpl implements BarcodeData {
	public BarcodeDataImpl(Intent i) {
		super(i);
	}
	public String getBarcode() {
		return intent.getStringExtra("com.fenrozo.idengine.scanning.intent.extra.BARCODE");
	}
	public String getDataString() {
		return getBarcode();
	}
	public String getDataSubType() {
		// Relies on the intent carrying a Symbology object extra, since the description is read
		// straight from it.
		return getSymbology().getDescription();
	}
	public String getDataType() {
		return "Barcode";
	}
	public Intent getIntent() {
		return intent;
	}
	public Symbology getSymbology() {
		return (Symbology)intent.getSerializableExtra("com.fenrozo.idengine.scanning.intent.extra.SYMBOLOGY_OBJECT");
	}
}
