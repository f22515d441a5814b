// Stand-in for the realtime database's listener of one path's value.
package unnamed;

public interface ValueListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
