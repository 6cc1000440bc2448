/*
 * Looks up localized strings by resource id: the public getters pass straight to the resolve
 * methods a subclass supplies, and quantity-aware formatting is left wholly to subclasses.
 */
package com.welvavex.common;

/**
 * Lookup of localized strings by resource id.
 */
public abstract class StringResources {

    public String getString(int messageId) {
        return resolveString(messageId);
    }

    public String getFormattedString(int messageId, Object... args) {
        return resolveFormattedString(messageId, args);
    }

    protected abstract String resolveString(int messageId);

    protected abstract String resolveFormattedString(int messageId, Object... args);

    public abstract String formatString(int messageId, int quantity, Object... args);
}
