package welvavex.jssi.internal;

/**
 ** This class holds a character value and an integer
 */
public final class CharIntHolder {

	/**
	 * Both fields are public and mutable and start at zero values.
	 */
	public char letter;
	public int count;
}
