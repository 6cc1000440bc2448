/*
 * A driver creates sensor instances and exposes its information and its license.
 */
package welvavex.jssi.interfaces;

public interface IDriver {
    ISensor createSensor() throws SsiException;

    IDriverInformation getInformation();

    IApplicationLicense getLicense();
}
