/*
 * Serializable holder that pairs a text, read and written through its accessors, with a public
 * ActionData field that callers assign directly.
 */
package com.welvavex.unity.forms;

import com.welvavex.unity.db.config.ActionData;

import java.io.Serializable;

public class BaseOverFlowTextItem implements Serializable {

	private static final long serialVersionUID = 5734909090641587729L;
	private String text;
	public ActionData action;

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		this.text = text;
	}

}
