package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceRTXSettings extends ICorrectionDataSource {
}
