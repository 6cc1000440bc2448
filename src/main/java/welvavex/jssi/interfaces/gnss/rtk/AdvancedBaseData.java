package welvavex.jssi.interfaces.gnss.rtk;

/**
 * Further data a reference station may report with its position; a ReferenceStation carries it
 * as received (hasAdvancedBaseData tells whether it came).
 */
public class AdvancedBaseData {
}
