package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceDirectIPSettings extends ICorrectionDataSourceTCPSettings {
}
