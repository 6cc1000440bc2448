/*
 * Mutable pair of int coordinates, public fields and no behavior.
 */
package welvavex.jssi.internal;

public final class Point {

	public int x;
	public int y;
}
