package filterevents;

import com.welvavex.unity.json.config.formdefinition.FilterConfig;

import events.BaseEvent;

/**
 * A filter was applied to the top-level item list (and the map).
 */
public class FilterConfigUpdatedEvent extends BaseEvent {

    private final FilterConfig filterConfig;

    public FilterConfigUpdatedEvent(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }
}
