// Stand-in for the realtime database's snapshot: the value one path held when it was delivered.
package unnamed;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as the class asked for; a Long is narrowed when Integer is asked for. */
    public <T> T getValue(Class<T> type) {
        if (type == Integer.class && value instanceof Long) {
            return type.cast(((Long) value).intValue());
        }
        return type.cast(value);
    }
}
