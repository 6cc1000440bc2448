package com.welvavex.unity.script.json.scriptchain;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;

import text.StringUtils2;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Text resolved from a string resource named by key, falling back to displayText, or to
 * emptyDisplayText when the only format argument is an empty string.
 */
public class LocalisableText implements Serializable {

    private String displayText; // shown if no key is specified or if the key translation fails, e.g. if it's invalid
    private String emptyDisplayText; // the display text shown if the key translation fails because the param is empty
 
    private String key;
    
    private static final long serialVersionUID = 6102377678713237894L;
    
    public LocalisableText() {
        
    }
    
    public String getDisplayText() {
        return this.displayText;
    }

    public String getEmptyDisplayText() {
		return this.emptyDisplayText;
	}

	public String getKey() {
        return this.key;
    }
    
    public String getLocalisedText(Object... formatArguments) {
    	return localise(formatArguments);
    }
    
    /**
     * Never returns null: "" is returned when no text is found or formatting fails. The
     * empty-message case needs exactly one argument, and it must be an empty String.
     */
    public String localise(Object... formatArguments) {
        boolean emptyMessage = formatArguments != null && 
            	formatArguments.length == 1 && 
            	formatArguments[0] instanceof String && 
            	StringUtils2.isEmpty((String)formatArguments[0]);
        
        // get the appropriate alias from resources using the key
        String alias = null;
        if (key != null) {
        	
        	int resId=0;
			if (emptyMessage) {
        		// The empty case looks up key + "_error_message" instead of key itself.
        		resId = Platform.getInstance().getIdentifier(key + "_error_message", "string", Platform.getInstance().getPackageName());
        	} else {
        		String localisedKey = key;
        		if (key.equals("continue")) {
        			// "continue" is looked up under the button's resource name
        			localisedKey = "btn_continue"; 
        		}
        		resId = Platform.getInstance().getIdentifier(localisedKey, "string", Platform.getInstance().getPackageName());
        	}
        	
			// A zero id means no resource matched, so the fallback text is used.
			if (resId != 0) {
        		alias = Platform.getInstance().getStringById(resId);
        	} 
        }
        
        // if we still don't have an alias, fall back to the display text
        if(alias == null) {
			alias = (emptyMessage ?  emptyDisplayText : displayText);
        }

        String localisedText = null;
        
        // if we have an alias, return it formatted
        if (alias != null) { 
	        // Calling localise() with no arguments passes an empty array, not null, so the text
	        // still goes through MessageFormat; a lone apostrophe is consumed there, e.g. "Don't"
	        // becomes "Dont".
	        if (formatArguments != null) {
	            try {
					localisedText = MessageFormat.format(alias, formatArguments);
				} catch (Exception e) {
	               // localisedText stays null here, so the caller gets "".
	               AppLog.logFatal("Message format Exception");
	            }
	        } else {
	        	localisedText = alias;
	        }
        }
        
        if (localisedText != null) {
	        return localisedText;
        }
        
        return "";
    }
    
    public void setAlias(String alias) {
        setDisplayText(alias);
    }
    
    public LocalisableText(String displayText) {
        this.displayText = displayText;
    }
    
    public LocalisableText setDisplayText(String displayText) {
        this.displayText = displayText;
        return this;
    }

    
    public LocalisableText setEmptyDisplayText(String emptyDisplayText) {
		this.emptyDisplayText = emptyDisplayText;
		return this;
	}

	public void setKey(String key) {
        this.key = key;
    }
}
