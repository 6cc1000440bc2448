package app.events;

import base.BaseEvent;

/**
 * Adds nothing to BaseEvent; subscribers tell it apart by type alone.
 */
public class ItemEvent extends BaseEvent {

}
