package com.welvavex.unity;

import events.BaseEvent;

/**
 * Sticky event telling the map screen that an asset was selected; the screen takes it once and
 * runs its selection hook.
 */
public class AssetSelectedEvent extends BaseEvent {
}
