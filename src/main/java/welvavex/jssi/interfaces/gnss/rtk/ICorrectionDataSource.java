package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSource {
    CorrectionDataSourceType getType();
}
