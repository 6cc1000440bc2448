package welvavex.jssi.connection;

public abstract interface IConnectionParameterUSBSettings
  extends IConnectionParameterExternalSettings
{
  public abstract int getProductId();

  public abstract int getVendorId();

  public abstract void setProductId(int productId);

  public abstract void setVendorId(int vendorId);
}
