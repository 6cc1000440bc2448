package welvavex.jssi.interfaces.gnss.antenna;

public interface IAntennaInternal extends IAntenna {
    void setAntennaHeightConfiguration(AntennaHeightConfiguration configuration);
}
