package com.welvavex.util.android.data;

/**
 * Posted when a FilterableListAdapter has published filter results.
 */
public class FilterCompletedEvent {

}
