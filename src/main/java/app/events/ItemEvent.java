/*
 * An empty BaseEvent subtype that adds no fields or methods.
 */
package app.events;

import events.BaseEvent;

public class ItemEvent extends BaseEvent {

}
