// Stand-in for the realtime database's error, handed to ValueListener.onCancelled.
package unnamed;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
