package welvavex.jssi.driver.proxydriver.interfaces.totalstation.search;

import welvavex.jssi.interfaces.totalstation.search.ISearchParameter;
import welvavex.jssi.interfaces.totalstation.search.ISearchParameterRelativeAngles;
import welvavex.jssi.interfaces.totalstation.search.SearchParameterType;

/**
 * Relative-angles search parameter as SsiSearch reads it from the instrument: the angles the search
 * covers and their limits.
 */
class SearchParameterRelativeAngles implements ISearchParameter, ISearchParameterRelativeAngles {
    private final double horizontalAngle;
    private final double verticalAngle;
    private final double verticalAngleMinimum;
    private final double verticalAngleMaximum;
    private final double horizontalAngleMinimum;
    private final double horizontalAngleMaximum;

    SearchParameterRelativeAngles(double horizontalAngle, double verticalAngle, double verticalAngleMinimum,
            double verticalAngleMaximum, double horizontalAngleMinimum, double horizontalAngleMaximum) {
        this.horizontalAngle = horizontalAngle;
        this.verticalAngle = verticalAngle;
        this.verticalAngleMinimum = verticalAngleMinimum;
        this.verticalAngleMaximum = verticalAngleMaximum;
        this.horizontalAngleMinimum = horizontalAngleMinimum;
        this.horizontalAngleMaximum = horizontalAngleMaximum;
    }

    @Override
    public SearchParameterType getSearchParameterType() {
        return SearchParameterType.RelativeAngles;
    }

    public double getHorizontalAngle() {
        return horizontalAngle;
    }

    public double getVerticalAngle() {
        return verticalAngle;
    }
}
