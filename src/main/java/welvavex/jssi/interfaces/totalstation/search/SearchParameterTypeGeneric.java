package welvavex.jssi.interfaces.totalstation.search;

/**
 * A SearchParameterType that names the search parameter interface it stands for.
 */
public final class SearchParameterTypeGeneric<T> extends SearchParameterType {
}
