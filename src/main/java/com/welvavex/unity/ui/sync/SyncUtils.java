/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package com.welvavex.unity.ui.sync;

final public class SyncUtils {
}
