package functional;

/**
 * Functional interface that takes an input and resolves an output.
 * 
 * @see Supplier
 */
public interface Resolver<I,O> {
	/** Resolve the output for the given input */
	public O resolve(I input);
}
