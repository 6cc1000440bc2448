/*
 * Single-target counterpart of the multi-target search: it takes one ISearchParameter instead of a
 * collection, adds isTargetSupported for checking an ITarget, and offers only state-change
 * listeners, with no progress or observation listeners.
 */
package welvavex.jssi.interfaces.totalstation.search;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;

public interface ISsiSearch extends ISsiInterface
{
	Collection<SearchParameterType> listSupportedParameterTypes();
	boolean isParameterSupported(SearchParameterType parameterType);
	boolean isTargetSupported(ITarget target);
	ISearchParameter createParameter(SearchParameterType parameterType);
	void search(ISearchParameter parameter);
	void beginSearch(ISearchParameter parameter, AsyncCallback<Void> callback);
	void cancelSearch();
	void beginCancelSearch(AsyncCallback<Void> callback);
	void addSearchStateChangedListener(ISearchStateChangedListener listener);
	void removeSearchStateChangedListener(ISearchStateChangedListener listener);
	SearchState getSearchState();
}
