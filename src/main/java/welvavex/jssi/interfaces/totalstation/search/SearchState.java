package welvavex.jssi.interfaces.totalstation.search;

public enum SearchState {
    NotSearching,
    Searching
}
