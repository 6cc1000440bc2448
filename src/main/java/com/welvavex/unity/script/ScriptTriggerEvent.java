/*
 * Bundles what one trigger-driven script run needs: the object that raised it, the script text,
 * the attribute definition, the trigger kind and a create flag, all held in public mutable fields.
 */
package com.welvavex.unity.script;

import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.script.json.ScriptData;

/**
 * An event describing a script to run for a trigger, with results passed back to a ScriptResultListener
 *
 */
public class ScriptTriggerEvent {
	public Object source;
	public String script;

	public AttributeDefinition attributeDefinition;
	public ScriptData.Trigger trigger;
	public boolean create;

	@Override
	public String toString() {
		// The script text is left out of this string.
		return "ScriptTriggerEvent{" +
				"source=" + source +
				", attributeDefinition=" + attributeDefinition +
				", trigger=" + trigger +
				", create=" + create +
				'}';
	}

	public ScriptTriggerEvent(AttributeDefinition attributeDefinition, ScriptData.Trigger trigger,
							  boolean create) {
		// The attribute definition serves as both source and definition, and its parse-value regex
		// becomes the script text.
		this(attributeDefinition, attributeDefinition.getParseValueRegex(), attributeDefinition,
				trigger, create);
	}

	public ScriptTriggerEvent(Object source, String script, AttributeDefinition attributeDefinition,
							  ScriptData.Trigger trigger, boolean create) {
		this.source = source;
		this.script = script;
		this.attributeDefinition = attributeDefinition;
		this.trigger = trigger;
		this.create = create;
	}
}
