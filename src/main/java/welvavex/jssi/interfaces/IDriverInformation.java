package welvavex.jssi.interfaces;

/**
 * Describes a sensor driver (IDriver.getInformation).
 */
public interface IDriverInformation {
    String getCopyright();

    String getDisplayName();

    String getLicenseName();

    String getUniqueId();

    String getVersion();
}
