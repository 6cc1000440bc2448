/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvavex.unity.ui;

public class UnusedPlaceholder {
}
