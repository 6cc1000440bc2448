/*
 * Wraps a name string as a value type whose equality and hash follow the name, null included, and
 * whose toString returns that name.
 */
package welvavex.jssi.interfaces.subscriptions;

public class SubscriptionType {
  private String name;
  public SubscriptionType (String name)
  {
    this.name = name;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof SubscriptionType)) {
      return false;
    }
    SubscriptionType other = (SubscriptionType) obj;
    if (name == null) {
      if (other.name != null) {
        return false;
      }
    } else if (!name.equals(other.name)) {
      return false;
    }
    return true;
  }


  @Override
  public int hashCode() {
    final int prime = 31;

    // A null name hashes to 0, so the result is 31; name "A" (hash 65) gives 96.
    int result = (name == null) ? 0 : name.hashCode();
    result += prime;

    return result;
  }


  @Override
  public String toString() {
    return name;
  }
}
