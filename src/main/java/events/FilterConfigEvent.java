package events;

import com.welvavex.unity.json.config.formdefinition.FilterConfig;

/**
 * A filter was applied to a child item list.
 */
public class FilterConfigEvent extends BaseEvent {

    private final FilterConfig filterConfig;

    public FilterConfigEvent(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }
}
