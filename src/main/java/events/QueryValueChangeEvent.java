package events;

/**
 * The items of a query were synced: the query id and the number of items synced for it.
 */
public class QueryValueChangeEvent extends BaseEvent {

    private final Integer queryId;
    private final int count;

    public QueryValueChangeEvent(Integer queryId, int count) {
        this.queryId = queryId;
        this.count = count;
    }
}
