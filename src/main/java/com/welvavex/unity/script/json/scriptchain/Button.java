package com.welvavex.unity.script.json.scriptchain;

/**
 * A button of a script's {@link Prompt}: its localisable label and the action run when it is
 * pressed (none when null).
 */
public class Button extends LocalisableText {
    private static final long serialVersionUID = 1L;

    private Action action;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
