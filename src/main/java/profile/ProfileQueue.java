/*
 * Keeps pending uploads in the provider's profile_queue table. Each row holds a type, a profile
 * id, the encoded payload and a retry count. enqueue adds rows with try_count 0. getItem and
 * findTask read the lowest matching id, which is the oldest row because ids autoincrement.
 * removeTask and updateTryCount look a row up by id before changing it. Like LocalProfileStore,
 * the single instance is built from the context in AppContextHolder.
 */
package profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The uploads waiting to be sent, oldest first per profile id, kept through the profile provider: each item holds an
 * encoded ProfileTask (type 0) or TagAction (type 1).
 */
public class ProfileQueue {
    private static ProfileQueue instance;
    private final DatabaseOperations db;

    /** One queued upload. */
    public static class QueueItem {
        public long taskId;
        public int type;
        public int profileId;
        public int tryCount;
        byte[] data;

        public ProfileTask getProfileTask() {
            // Each accessor decodes only when the type matches, so asking a tag item for a
            // ProfileTask yields null.
            return type == 0 ? ProfileCodec.parseProfileTask(data) : null;
        }

        public TagAction getTagAction() {
            return type == 1 ? (TagAction) ProfileCodec.parseStruct(data, new TagAction()) : null;
        }
    }

    private ProfileQueue(Context context) {
        db = new ProviderDbClient(LocalProfileStore.provider(context));
    }

    public static synchronized ProfileQueue getInstance() {
        if (instance == null) {
            instance = new ProfileQueue(AppContextHolder.getAppContext());
        }
        return instance;
    }

    public static synchronized void reset(Context context) {
        AppContextHolder.setAppContext(context.getApplicationContext());
        getInstance().db.delete("profile_queue", null, null);
    }

    public long enqueue(byte[] data, int profileId) {
        return enqueue(data, 0, profileId);
    }

    public long enqueue(byte[] data, int type, int profileId) {
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("profile_id", profileId);
        cv.put("data", data);
        // New items start with no retries; the id is left to the table's autoincrement and is what
        // this method returns.
        cv.put("try_count", 0);
        return db.insert("profile_queue", cv);
    }

    private QueueItem first(String selection, String[] args) {
        // Sorting by id and keeping only the first row makes every lookup return the oldest match.
        // The cursor is closed even when no row exists.
        Cursor c = db.query("profile_queue", new String[]{"id", "type", "profile_id", "data", "try_count"},
                selection, args, "id");
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            QueueItem item = new QueueItem();
            item.taskId = c.getLong(0);
            item.type = c.getInt(1);
            item.profileId = c.getInt(2);
            item.data = c.getBlob(3);
            item.tryCount = c.getInt(4);
            return item;
        } finally {
            c.close();
        }
    }

    /** The oldest queued upload of the profile id. */
    public QueueItem getItem(int profileId) {
        return first("profile_id = ?", new String[]{String.valueOf(profileId)});
    }

    public QueueItem findTask(long taskId) {
        return first("id = ?", new String[]{String.valueOf(taskId)});
    }

    /** Removes the upload; returns it, or null when it was not queued. */
    public QueueItem removeTask(long taskId) {
        QueueItem item = findTask(taskId);
        // When the item exists but the delete removes no row, the method reports null as if it had
        // never been queued. A missing item also returns null.
        if (item != null && db.delete("profile_queue", "id = ?", new String[]{String.valueOf(taskId)}) <= 0) {
            return null;
        }
        return item;
    }

    public void updateTryCount(long taskId, int tryCount) {
        QueueItem item = findTask(taskId);
        if (item != null) {
            ContentValues cv = new ContentValues();
            cv.put("id", taskId);
            cv.put("type", item.type);
            cv.put("profile_id", item.profileId);
            cv.put("data", item.data);
            cv.put("try_count", tryCount);
            // The row is written again with its own id and unchanged columns. The provider's
            // replace-on-conflict insert therefore overwrites it in place, changing only
            // try_count, instead of adding a new row.
            db.insert("profile_queue", cv);
        }
    }
}
