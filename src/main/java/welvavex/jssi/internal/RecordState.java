/*
 * Plain mutable holder of two chars and five ints, no behavior.
 */
package welvavex.jssi.internal;

public final class RecordState {

	public char firstChar;
	public int first;
	public char secondChar;
	public int second;
	public int third;
	public int fourth;
	public int fifth;
}
