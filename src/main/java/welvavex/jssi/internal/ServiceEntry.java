package welvavex.jssi.internal;

import java.util.Date;

/**
 * One service element that ServiceEntryParser.findService found: its uuid, boot mode, validity
 * period and title.
 */
public final class ServiceEntry {
    public static final int BOOT_MODE_DEFAULT = 0;
    public static final int BOOT_MODE_PRIMARY = 1;
    public static final int BOOT_MODE_SECONDARY = 2;
    public static final int BOOT_MODE_OTHER = 3;

    private final String uuid;
    private final int bootMode;
    private final Date startTime;
    private final Date endTime;
    private final String title;

    public ServiceEntry(String uuid, int bootMode, Date startTime, Date endTime, String title) {
        this.uuid = uuid;
        this.bootMode = bootMode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }
}
