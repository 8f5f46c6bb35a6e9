/*
 * ArrayList of Pointer objects that rejects positional inserts and silently skips pointers whose
 * address is 0.
 */
package app.landmarks;

import java.util.ArrayList;

public class PointerList extends ArrayList {

    public PointerList() {
        super();
    }

    @Override
    public void add(int location, Object object) {
        insertPointer(location, (Pointer) object);
    }

    @Override
    public boolean add(Object object) {
        return addPointer((Pointer) object);
    }

    public void insertPointer(int index, Pointer p) {
        throw new UnsupportedOperationException("pointer cannot be inserted");
    }

    public boolean addPointer(Pointer p) {
        // A zero address returns false and leaves the list unchanged; a non-Pointer object makes
        // the casts in add throw ClassCastException.
        return p.address == 0L ? false : super.add(p);
    }

}
