package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchStateChangedListener {

    void searchStateChanged(SearchStateChangedEvent arg0);
}
