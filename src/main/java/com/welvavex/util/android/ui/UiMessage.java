package com.welvavex.util.android.ui;

import java.io.Serializable;

/**
 * A UI-displayable message along with a title, which can be encoded as a single string and parsed back again.
 */
public class UiMessage implements Serializable
{
	private static final long serialVersionUID = -1;

	private final String title;
	private final String message;

	public UiMessage(String title, String message)
	{
		this.title = title;
		this.message = message;
	}

	public static UiMessage parse(String str)
	{
		// The regex needs '|' inside brackets. The string is split at the first '|' only, so
		// "Error|", "|" and "a|b|c" all parse; input with no '|' yields a null title and null message.
		String[] pieces = str.split("[|]", 2);
		String title = null;
		String message = null;
		if (pieces.length == 2)
		{
			title = pieces[0];
			message = pieces[1];
		}
		return new UiMessage(title, message);
	}

	public String getMessage()
	{
		return message;
	}

	public String getTitle()
	{
		return title;
	}

	public String encode()
	{
		StringBuilder sb = new StringBuilder();
		// Null parts are written as empty strings, so both null encodes as "|".
		sb.append(title != null ? title : "").append('|').append(message != null ? message : "");
		return sb.toString();
	}
}
