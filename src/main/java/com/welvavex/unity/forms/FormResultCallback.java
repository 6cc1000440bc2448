package com.welvavex.unity.forms;

import com.welvavex.unity.db.work.BaseDomainItem;

/**
 * Callback for the result of a form.
 */
public interface FormResultCallback {

	/**
	 * Called when the form is dismissed.
	 * @param changed       true if changes were made, otherwise false
	 * @param assetId       the ID of the asset
	 * @param status        the {@link BaseDomainItem.Status} the form has set on the asset
     */
	void onFormResult(boolean changed, long assetId, BaseDomainItem.Status status);

	/**
	 * Called if the form was not shown (e.g. a drop-down chooser was cancelled)
	 */
	void onDismissed();
}
