// Stand-in for the hosted realtime database that feeds the live score: a small in-memory replacement
// holding one value per path. setValue is the write that the service's server side makes.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealtimeDatabase {
    private static RealtimeDatabase instance;

    private final Map<String, Object> values = new HashMap<>();
    private final List<Reference> listened = new ArrayList<>();
    private boolean listening = true;

    public static synchronized RealtimeDatabase getInstance() {
        if (instance == null) {
            instance = new RealtimeDatabase();
        }
        return instance;
    }

    public Reference getReference(String path) {
        return new Reference(path, null);
    }

    /** Holds deliveries back until startListening. */
    public void stopListening() {
        listening = false;
    }

    /** Resumes deliveries: each listener, in the order they were added, gets its path's current value. */
    public void startListening() {
        listening = true;
        for (Reference listener : new ArrayList<>(listened)) {
            listener.deliver();
        }
    }

    /** One path, and the listener that addValueEventListener attached to it. */
    public class Reference {
        private final String path;
        private final ValueListener listener;

        Reference(String path, ValueListener listener) {
            this.path = path;
            this.listener = listener;
        }

        public void addValueEventListener(ValueListener listener) {
            listened.add(new Reference(path, listener));
        }

        /** Detaches a listener that addValueEventListener attached to this path. */
        public void removeEventListener(ValueListener listener) {
            listened.removeIf(other -> other.path.equals(path) && other.listener == listener);
        }

        /** Stores the value (whole numbers as Long) and delivers it to the path's listeners. */
        public void setValue(Object value) {
            values.put(path, value instanceof Integer ? Long.valueOf((Integer) value) : value);
            if (listening) {
                for (Reference other : new ArrayList<>(listened)) {
                    if (other.path.equals(path)) {
                        other.deliver();
                    }
                }
            }
        }

        void deliver() {
            if (values.containsKey(path)) {
                listener.onDataChange(new DataSnapshot(values.get(path)));
            }
        }
    }
}
