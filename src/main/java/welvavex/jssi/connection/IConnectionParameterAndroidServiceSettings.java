/*
 * A connection parameter that holds an Android context, typed as Object, and a package name, with
 * a getter and setter for each.
 */
package welvavex.jssi.connection;

public abstract interface IConnectionParameterAndroidServiceSettings
  extends IConnectionParameter
{
  public abstract Object getContext();
  
  public abstract String getPackageName();
  
  public abstract void setContext(Object context);
  
  public abstract void setPackageName(String packageName);
}
