package welvavex.jssi.interfaces.totalstation.search;

import java.util.EventObject;

public class SearchStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final SearchState searchState;

    public SearchStateChangedEvent(Object source, SearchState searchState) {
        super(source);
        this.searchState = searchState;
    }
}
