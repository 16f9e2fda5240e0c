/*
 * Stores the last uploaded profile image in two provider tables. kv_profile holds KvEntry structs
 * keyed by their int key, and kv_tag holds KvTagEntry structs keyed by their tag string. Each row
 * stores the struct JCE-encoded in its data column, and reads decode those blobs back using a
 * sample struct. The single instance is built lazily from the context in AppContextHolder, so that
 * context must be set before the first getInstance.
 */
package profile;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.JceStructUtil;

import java.util.ArrayList;
import java.util.List;

/** The profile image as last uploaded: int-keyed entries and tags, kept through the profile provider. */
public class LocalProfileStore {
    private static LocalProfileStore instance;
    private final DatabaseOperations db;

    private LocalProfileStore(Context context) {
        db = new ProviderDbClient(provider(context));
    }

    /** The app's profile provider, or one of this process when the manifest declares none. */
    static ContentProvider provider(Context context) {
        // getLocalContentProvider returns the provider object only when it runs in this process,
        // so a remote or undeclared provider yields null. The client is released either way. For
        // the fallback, attachInfo with a null ProviderInfo runs onCreate, and a separate instance
        // is created on each such call.
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(TMF_ProfileDBService.AUTHORITY);
        ContentProvider provider = client == null ? null : client.getLocalContentProvider();
        if (client != null) {
            client.release();
        }
        if (provider == null) {
            provider = new TMF_ProfileDBService();
            provider.attachInfo(context, null);
        }
        return provider;
    }

    /**
     * The store is created once, with whatever context AppContextHolder holds at that moment;
     * later context changes do not rebuild it.
     */
    public static synchronized LocalProfileStore getInstance() {
        if (instance == null) {
            instance = new LocalProfileStore(AppContextHolder.getAppContext());
        }
        return instance;
    }

    /**
     * The context is set before getInstance so a first-time creation uses it. Both tables are then
     * emptied completely, because null selection and arguments delete every row.
     */
    public static synchronized void reset(Context context) {
        AppContextHolder.setAppContext(context.getApplicationContext());
        getInstance().db.delete("kv_profile", null, null);
        getInstance().db.delete("kv_tag", null, null);
    }

    /**
     * Only the data column is fetched. Rows whose blob does not decode into the sample's type are
     * skipped rather than failing the whole read, and the cursor is always closed.
     */
    private <T extends JceStruct> List<T> read(String table, String selection, String[] args, T sample) {
        List<T> out = new ArrayList<>();
        Cursor c = db.query(table, new String[]{"data"}, selection, args, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    T t = JceStructUtil.getJceStruct(c.getBlob(0), sample, false);
                    if (t != null) {
                        out.add(t);
                    }
                }
            } finally {
                c.close();
            }
        }
        return out;
    }

    public KvEntry getEntry(int key) {
        List<KvEntry> l = read("kv_profile", "key = ?", new String[]{String.valueOf(key)}, new KvEntry());
        // Keys are primary keys, so at most one row matches; no match gives null.
        return l.isEmpty() ? null : l.get(0);
    }

    public List<KvEntry> getAllEntries() {
        return read("kv_profile", null, null, new KvEntry());
    }

    public KvTagEntry getTag(String tag) {
        List<KvTagEntry> l = read("kv_tag", "tag = ?", new String[]{tag}, new KvTagEntry());
        return l.isEmpty() ? null : l.get(0);
    }

    public KvTagEntry getTagEntry(String tag) {
        return getTag(tag);
    }

    public int deleteTag(String tag) {
        return db.delete("kv_tag", "tag = ?", new String[]{tag});
    }

    /** Takes the uploaded int-keyed entries into the image. */
    public boolean updateImage(ArrayList<ActionItem> items) {
        // Payloads that are not KvEntry, such as tag items, are ignored. With &=, one failed
        // insert returning -1 makes the result false, but the remaining items are still written.
        boolean ok = true;
        for (ActionItem item : items) {
            if (item != null && item.payload instanceof KvEntry) {
                KvEntry e = (KvEntry) item.payload;
                ContentValues cv = new ContentValues();
                cv.put("key", e.key);
                cv.put("data", JceStructUtil.jceStructToUTF8ByteArray(e));
                // The provider inserts with replace on conflict, so a second entry with the same
                // key overwrites the earlier row.
                ok &= db.insert("kv_profile", cv) >= 0;
            }
        }
        return ok;
    }

    public boolean insertTags(ArrayList<KvTagEntry> tags) {
        boolean ok = true;
        for (KvTagEntry t : tags) {
            ContentValues cv = new ContentValues();
            // tagKey is the table's primary key, so re-inserting a tag replaces its previous row.
            cv.put("tag", t.tagKey);
            cv.put("data", JceStructUtil.jceStructToUTF8ByteArray(t));
            ok &= db.insert("kv_tag", cv) >= 0;
        }
        return ok;
    }
}
