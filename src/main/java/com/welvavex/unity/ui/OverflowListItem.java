/*
 * Serializable base for overflow menu entries, holding the click listener and a tag that
 * subclasses pass in.
 */
package com.welvavex.unity.ui;

import java.io.Serializable;

public abstract class OverflowListItem implements Serializable {
	private static final long serialVersionUID = -2830083234251668570L;
	
	protected final OverflowListItemClickListener onClickListener;
	protected final String tag;

	protected OverflowListItem(OverflowListItemClickListener onClickListener,
			String tag) {
		this.onClickListener = onClickListener;
		this.tag = tag;
	}

}
