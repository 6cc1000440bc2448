package welvavex.jssi.interfaces.gnss.satellites;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The satellites of one satellite update. */
public class SatelliteContainer {
    private final List<ISatellite> satellites;

    public SatelliteContainer(Collection<ISatellite> satellites) {
        this.satellites = new ArrayList<ISatellite>(satellites);
    }

    public List<ISatellite> getSatellites() {
        return satellites;
    }
}
