package com.welvavex.unity;

/**
 * Ids of strings shown by the shared model code (the texts are in res/values/strings_shell.xml).
 */
public final class Strings {

    private Strings() {
    }

    public static final int changePasswordUnavailableMessage = R.string.changePasswordUnavailableMessage;
}
