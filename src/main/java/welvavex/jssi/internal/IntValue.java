package welvavex.jssi.internal;

/**
 ** This class holds a single integer value
 */
public final class IntValue {

	/**
	 * Public mutable field; it starts at 0 until assigned.
	 */
	public int value;
}
