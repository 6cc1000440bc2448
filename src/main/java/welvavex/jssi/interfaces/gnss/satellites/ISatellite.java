package welvavex.jssi.interfaces.gnss.satellites;

public interface ISatellite {
    SatelliteType getSatelliteType();

    double getSNR1();

    double getSNR2();

    double getSNR2C();

    double getSNR5();

    boolean getUsed();

    int getNumber();

    boolean getEnabled();
}
