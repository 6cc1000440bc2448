/*
 * A BaseEvent subtype with no fields; construction defers entirely to BaseEvent.
 */
package app.events;

import events.BaseEvent;

public class FeatureEvent extends BaseEvent {

  public FeatureEvent() {
    super();
  }

}
