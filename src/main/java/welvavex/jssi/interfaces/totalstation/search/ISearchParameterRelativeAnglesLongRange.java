/*
 * Parameter for a long-range relative-angle search: a horizontal and a vertical angle that can be
 * set, each read back together with its minimum and maximum bounds.
 */
package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchParameterRelativeAnglesLongRange extends ISearchParameter
{
	double getHorizontalAngle();
	double getVerticalAngle();
	double getHorizontalAngleMinimum();
	double getHorizontalAngleMaximum();
	double getVerticalAngleMinimum();
	double getVerticalAngleMaximum();
	void setHorizontalAngle(double horizontalAngle);
	void setVerticalAngle(double verticalAngle);
}
