package welvavex.jssi.interfaces.gnss.satellites;

import java.util.Collection;

/** The satellite mask parameters a receiver applies. */
public class SatelliteMask {
    private final Collection<ISatelliteMaskParameter> parameters;

    public SatelliteMask(Collection<ISatelliteMaskParameter> parameters) {
        this.parameters = parameters;
    }

    public Collection<ISatelliteMaskParameter> getParameters() {
        return parameters;
    }
}
