package welvavex.jssi.interfaces.gnss.antenna;

public interface IAntennaExternal extends IAntenna {
    void setID(int id);

    void setAntennaHeightConfiguration(AntennaHeightConfiguration configuration);
}
