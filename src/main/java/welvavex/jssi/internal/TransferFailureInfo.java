/*
 * Mutable holder of a single public int, with no logic.
 */
package welvavex.jssi.internal;

public final class TransferFailureInfo
{
	public int value;
}
