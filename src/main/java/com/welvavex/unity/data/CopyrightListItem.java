package com.welvavex.unity.data;

import java.io.Serializable;

/**
 * Immutable holder. Any field may be null, and equality is by identity.
 */
public class CopyrightListItem implements Serializable {
	
	private static final long serialVersionUID = -1;
	
	private final String title;
	private final String author;
	private final String copyrightText;
	
	public CopyrightListItem(String title, String author, String copyrightText) {
		this.title = title;
		this.author = author;
		this.copyrightText = copyrightText;
	}

	public String getAuthor() {
		return author;
	}

	public String getCopyrightText() {
		return copyrightText;
	}

	public String getTitle() {
		return title;
	}
}
