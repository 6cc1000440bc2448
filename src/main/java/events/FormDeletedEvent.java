package events;

/**
 * A form was marked deleted; the event type alone carries the meaning.
 */
public class FormDeletedEvent extends BaseEvent {
}
