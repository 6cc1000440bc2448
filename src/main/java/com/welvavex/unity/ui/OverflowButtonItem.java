/*
 * Overflow menu entry with a changeable icon resource and fixed label text; its listener and tag
 * are passed to the base item.
 */
package com.welvavex.unity.ui;

public class OverflowButtonItem extends OverflowListItem {

	private static final long serialVersionUID = -2667950003941114457L;
	private int iconResId;
	private final String text;

	public OverflowButtonItem(int iconResId, String tag, String text,
			OverflowListItemClickListener onClickListener) {
		super(onClickListener, tag);
		this.iconResId = iconResId;
		this.text = text;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getText() {
		return text;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
}
