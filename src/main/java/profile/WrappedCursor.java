package profile;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A provider cursor that never fails its caller when it is closed twice. */
class WrappedCursor extends CursorWrapper {

    WrappedCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (Throwable t) {
        }
    }
}
