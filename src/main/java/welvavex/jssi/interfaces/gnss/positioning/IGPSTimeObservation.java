package welvavex.jssi.interfaces.gnss.positioning;

import java.util.Date;

public interface IGPSTimeObservation extends IGNSSObservation {
    Date getGpsTime();
}
