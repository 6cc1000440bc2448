/*
 * Cateye 360-degree target kind that adds no members to IPrismAdvancedTarget.
 */
package welvavex.jssi.interfaces.totalstation.targets;

public interface ICateye360DegreeTarget extends IPrismAdvancedTarget {

}
