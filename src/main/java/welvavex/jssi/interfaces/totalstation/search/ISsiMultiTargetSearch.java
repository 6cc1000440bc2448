/*
 * Searches for several targets at once. Callers list or test the supported parameter kinds, build
 * parameters with createParameter, then run search on a collection of them, either blocking or
 * through beginSearch with an AsyncCallback<Void>. Cancelling has the same two forms. Three
 * listener kinds report state changes, progress and observations, and getSearchState reads the
 * current state.
 */
package welvavex.jssi.interfaces.totalstation.search;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.totalstation.observations.ISearchObservationsListener;

public interface ISsiMultiTargetSearch extends ISsiInterface
{
	Collection<SearchParameterType> listSupportedSearchParameterTypes();
	boolean isSearchParameterSupported(SearchParameterType parameterType);
	ISearchParameter createParameter(SearchParameterType parameterType);
	void search(Collection<ISearchParameter> parameters);
	void beginSearch(Collection<ISearchParameter> parameters, AsyncCallback<Void> callback);
	void cancelSearch();
	void beginCancelSearch(AsyncCallback<Void> callback);
	void addSearchStateChangedListener(ISearchStateChangedListener listener);
	void removeSearchStateChangedListener(ISearchStateChangedListener listener);
	void addSearchProgressListener(ISearchProgressListener listener);
	void removeSearchProgressListener(ISearchProgressListener listener);
	void addSearchObservationsListener(ISearchObservationsListener listener);
	void removeSearchObservationsListener(ISearchObservationsListener listener);
	SearchState getSearchState();
}
