package com.welvavex.unity;

import events.BaseEvent;

/**
 * Sticky event asking the map screen to reload its web map.
 */
public class WebMapRefreshEvent extends BaseEvent {
}
