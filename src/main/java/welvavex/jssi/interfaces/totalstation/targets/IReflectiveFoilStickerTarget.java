/*
 * Reflective foil sticker target kind that adds no members to IPrismAdvancedTarget.
 */
package welvavex.jssi.interfaces.totalstation.targets;

public interface IReflectiveFoilStickerTarget extends IPrismAdvancedTarget {

}
