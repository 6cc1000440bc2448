package functional;

/**
 * Functional interface that supplies values.
 * 
 * @see Resolver
 */
public interface Supplier<T> {
	/** Supply a value */
	public T get();
}
