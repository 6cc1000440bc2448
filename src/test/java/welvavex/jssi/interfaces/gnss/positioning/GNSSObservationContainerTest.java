package welvavex.jssi.interfaces.gnss.positioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import welvavex.jssi.interfaces.gnss.Coordinates;

/**
 * The observations one position carries: the receiver manager reads the coordinate by its kind,
 * and a merged update replaces the observation of the same kind.
 */
public class GNSSObservationContainerTest {

    private static ICoordinateObservation coordinate(double latitude) {
        final Coordinates coordinates = new Coordinates(latitude, 0.2, 10.0);
        return new ICoordinateObservation() {
            public Coordinates getCoordinates() {
                return coordinates;
            }

            public GNSSObservationType getType() {
                return GNSSObservationType.Coordinate;
            }
        };
    }

    @Test
    public void mergeReplacesTheObservationOfTheSameKind() {
        ICoordinateObservation first = coordinate(0.1);
        ICoordinateObservation second = coordinate(0.3);
        GNSSObservationContainer container = new GNSSObservationContainer(Arrays.<IGNSSObservation>asList(first));

        container.merge(Collections.<IGNSSObservation>singletonList(second));

        assertEquals(1, container.getObservations().size());
        ICoordinateObservation found = container.getObservation(GNSSObservationType.Coordinate);
        assertSame(second, found);
        assertEquals(0.3, found.getCoordinates().getLatitude(), 0.0);
        assertFalse(container.hasObservation(GNSSObservationType.Precision));
        assertNull(container.getObservation(GNSSObservationType.Precision));
    }
}
