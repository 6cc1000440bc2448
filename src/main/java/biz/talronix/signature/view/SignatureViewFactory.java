package biz.talronix.signature.view;

import android.content.Context;

/**
 * Creates the signature view. A width or height of 0 makes the view take the size its parent
 * gives it.
 */
public final class SignatureViewFactory {

	private SignatureViewFactory() {
	}

	public static SignatureView create(Context context, int width, int height, int strokeWidth, int strokeColor, int backgroundColor) {
		return new SignatureView(context, width, height, strokeWidth, strokeColor, backgroundColor);
	}
}
