/*
 * Holds a prompt's title, message and up to three buttons, each optional and set through plain
 * setters; localise works over whichever of these parts are present.
 */
package com.welvavex.unity.script.json.scriptchain;

import java.io.Serializable;

public class Prompt implements Serializable {
    private static final long serialVersionUID = -5101875031924087183L;
    
    private Button negative;
    private Button neutral;
    private Button positive;

    private LocalisableText title;
    private LocalisableText message;
    
    public LocalisableText getMessage() {
        return message;
    }
    
    public Button getNegative() {
        return negative;
    }

    public Button getNeutral() {
        return neutral;
    }

    public Button getPositive() {
        return positive;
    }

    public LocalisableText getTitle() {
        return title;
    }
    
    /**
     * Calls localise on each part that is not null, in the order title, message, positive,
     * neutral, negative, so a prompt with only a message needs no other parts.
     * LocalisableText.localise gets no arguments here, which makes its varargs array empty rather
     * than null, so the chosen text still passes through MessageFormat.
     */
    public void localise() {
        if (title != null) {
            title.localise();
        }
        if (message != null) {
            message.localise();
        }
        if (positive != null) {
            positive.localise();
        }
        if (neutral != null) {
            neutral.localise();
        }
        if (negative != null) {
            negative.localise();
        }
    }

    public void setMessage(LocalisableText message) {
        this.message = message;
    }

    public void setNegative(Button negative) {
        this.negative = negative;
    }

    public void setNeutral(Button neutral) {
        this.neutral = neutral;
    }

    public void setPositive(Button positive) {
        this.positive = positive;
    }

    public void setTitle(LocalisableText title) {
        this.title = title;
    }
}
