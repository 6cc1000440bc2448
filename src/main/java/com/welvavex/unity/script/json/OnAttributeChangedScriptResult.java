/*
 * Holds what a script run for a changed attribute produced: a summary, a raw data string and the
 * trigger, plus the attribute definition, which Jackson skips when reading or writing.
 * setAttribute and setTrigger return this so they can be chained, while setData and setSummary
 * return nothing.
 */
package com.welvavex.unity.script.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.script.json.scriptchain.Result;

/**
 * The result of a script run for a changed attribute.
 *
 */
public class OnAttributeChangedScriptResult extends Result {

	private Summary summary;
	private String data;
	@JsonIgnore
	private AttributeDefinition attribute; // not serialized

	private ScriptData.Trigger trigger;

	public AttributeDefinition getAttribute() {
		return attribute;
	}

	public String getData() {
		return data;
	}

	public Summary getSummary() {
		return summary;
	}

	public ScriptData.Trigger getTrigger() {
		return trigger;
	}

	public OnAttributeChangedScriptResult setAttribute(AttributeDefinition attribute) {
		this.attribute = attribute;
		return this;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	public OnAttributeChangedScriptResult setTrigger(ScriptData.Trigger trigger) {
		this.trigger = trigger;
		return this;
	}

	/**
	 * The trigger is left out of this string, so two results that differ only by trigger print
	 * alike.
	 */
	@Override
	public String toString() {
		return "OnAttributeChangedScriptResult{" +
				"summary=" + summary +
				", data='" + data + '\'' +
				", attribute=" + attribute +
				'}';
	}
}
