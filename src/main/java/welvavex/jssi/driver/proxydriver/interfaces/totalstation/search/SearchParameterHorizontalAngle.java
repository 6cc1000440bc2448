package welvavex.jssi.driver.proxydriver.interfaces.totalstation.search;

import welvavex.jssi.interfaces.totalstation.search.ISearchParameter;
import welvavex.jssi.interfaces.totalstation.search.ISearchParameterHorizontalAngle;
import welvavex.jssi.interfaces.totalstation.search.SearchParameterType;

/**
 * Horizontal-angle search parameter as SsiSearch reads it from the instrument: the angle the search
 * covers and its limits.
 */
class SearchParameterHorizontalAngle implements ISearchParameter, ISearchParameterHorizontalAngle {
    private final double horizontalAngle;
    private final double horizontalAngleMinimum;
    private final double horizontalAngleMaximum;

    SearchParameterHorizontalAngle(double horizontalAngle, double horizontalAngleMinimum, double horizontalAngleMaximum) {
        this.horizontalAngle = horizontalAngle;
        this.horizontalAngleMinimum = horizontalAngleMinimum;
        this.horizontalAngleMaximum = horizontalAngleMaximum;
    }

    @Override
    public SearchParameterType getSearchParameterType() {
        return SearchParameterType.HorizontalAngle;
    }

    public double getHorizontalAngle() {
        return horizontalAngle;
    }
}
