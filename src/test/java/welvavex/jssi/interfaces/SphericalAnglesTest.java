package welvavex.jssi.interfaces;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Angles order by their horizontal angle, then by their vertical one. */
public class SphericalAnglesTest {

    @Test
    public void anglesLargerInOneAngleEachOrderOneWay() {
        SphericalAngles largerHorizontal = new SphericalAngles(2.0, 1.0);
        SphericalAngles largerVertical = new SphericalAngles(1.0, 2.0);

        assertEquals(1, largerHorizontal.compareTo(largerVertical));
        assertEquals(-1, largerVertical.compareTo(largerHorizontal));
        assertEquals(1, new SphericalAngles(1.0, 2.0).compareTo(new SphericalAngles(1.0, 1.0)));
    }
}
