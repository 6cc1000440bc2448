/*
 * Finds Symbology instances among all Customizable objects held by CustomizableImpl, filtering by
 * type so other Customizable kinds are skipped.
 */
package com.fenrozo.idengine.barcode.internal;

import com.fenrozo.idengine.api.Customizable;
import com.fenrozo.idengine.barcode.api.Symbology;
import com.fenrozo.idengine.internal.CustomizableImpl;
import com.fenrozo.idengine.internal.InternalUtilities;

import java.util.ArrayList;
import java.util.List;

public class BarcodeInternalUtilities extends InternalUtilities {
	public static List<Symbology> getAllSymbologies() {
		List<Symbology> symbologies = new ArrayList<Symbology>();
		for (Customizable c : CustomizableImpl.getAll()) {
			if (c instanceof Symbology)
				symbologies.add((Symbology)c);
		}
		return symbologies;
	}
	public static Symbology getSymbology(long id) {
		// If the object found for this id is null or not a Symbology, instanceof is false and null
		// is returned instead of throwing.
		Customizable c = CustomizableImpl.get(id);
		if (c instanceof Symbology) 
			return (Symbology)c;
		else
			return null;
	}
}
