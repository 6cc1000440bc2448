/*
 * Mutable holder of two chars and two ints, with no behavior.
 */
package welvavex.jssi.internal;

public final class MixedPair {

	public char firstChar;
	public int second;
	public char secondChar;
	public int first;
}
