package welvavex.jssi.internal;

/**
 ** This class implements tuple (pair) of two integers (first and second value)
 */
public final class IntPair {

	/**
	 * Both fields are public and mutable, and both start at 0.
	 */
	public int first;
	public int second;
}
