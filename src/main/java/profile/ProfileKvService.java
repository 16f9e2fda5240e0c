/*
 * Keeps profile values cached on the device and batches their changes for upload. Integer keys map
 * to KvEntry records and string tags map to KvTagEntry records. Reads check a small LRU cache,
 * then LocalProfileStore, caching any hit, and otherwise fall back to the caller's default. A
 * write that changes the value caches the new record at once, queues it as an ActionItem and posts
 * message 1 to a main-thread handler after 10 ms. That handler drains the queue and keeps the last
 * change per key or tag. profileUpload then sorts the result into int changes, tag additions and
 * tag removals for ProfileUploader.
 */
package profile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.tmf.profile.api.IKeyValueProfileService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ProfileKvService implements IKeyValueProfileService, ActionItems
{
    /**
     * Cache of int-keyed entries, created with size 20 and shared by every typed int-key getter
     * and setter; it is read and written only under intLock.
     */
    LruCache2<Integer, KvEntry> intCache;
    /**
     * Written by the enqueue methods from any caller thread and drained by the handler on the main
     * thread, hence a concurrent queue.
     */
    private ConcurrentLinkedQueue<ActionItem> pendingItems;
    private LruCache2<String, KvTagEntry> stringCache;
    /**
     * Zero-length arrays used purely as monitors, one per cache.
     */
    private final byte[] intLock;
    private final byte[] stringLock;
    private Handler handler;
    
    private ProfileKvService() {
        this.pendingItems = new ConcurrentLinkedQueue<ActionItem>();
        this.intCache = new LruCache2<Integer, KvEntry>(20);
        this.stringCache = new LruCache2<String, KvTagEntry>(20);
        this.intLock = new byte[0];
        this.stringLock = new byte[0];
        this.handler = null;
        // Bound to the main looper, so draining the queue and starting uploads always happen on
        // the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(final Message message) {
                if (message.what == 1) {
                    // Every set posts its own message 1; clearing the rest here lets one pass
                    // serve the whole burst, since the drain below takes everything queued so far.
                    ProfileKvService.this.handler.removeMessages(1);
                    Log.d("TMF_ProfileKVService", "MSG_SET_KV|queue.size():" + ProfileKvService.this.pendingItems.size());
                    if (ProfileKvService.this.pendingItems.size() > 0) {
                        ArrayList<ActionItem> arr = new ArrayList<ActionItem>();
                        // The iterator removes each item once read. An item queued after
                        // removeMessages ran also posted a fresh message 1, so if this pass misses
                        // it, a later pass drains it.
                        for (Iterator iterator = ProfileKvService.this.pendingItems.iterator(); iterator.hasNext(); iterator.remove()) {
                            final ActionItem actionItem = (ActionItem)iterator.next();
                            if (actionItem == null) {
                                continue;
                            }
                            arr.add(actionItem);
                        }
                        arr = ProfileKvService.this.removeDuplicate(arr);
                        Log.d("TMF_ProfileKVService", "MSG_SET_KV arr.size|" + arr.size());
                        ProfileKvService.this.profileUpload(arr);
                    }
                }
            }
        };
    }
    
    public static ProfileKvService getInstance() {
        return ProfileKvService.InstanceHolder.instance;
    }
    
    @Override
    public void setKVProfileInt(final int key, final int value) {
        // Looking up with a default that differs from the new value tells "unchanged" apart from "missing"
        if (this.getKVProfileInt(key, value + 1) == value) {
            // Reached only when the stored value equals value. With 5 stored, set(5) looks up with
            // default 6, gets 5 and stops. Integer.MAX_VALUE + 1 wraps to MIN_VALUE, which still
            // differs.
            return;
        }
        this.enqueueUpdate(1, key, false, value, 0L, null, null, (short)0);
    }
    
    @Override
    public int getKVProfileInt(final int key, final int defValue) {
        // The cache holds one KvEntry per key whatever its valueType, so this returns that entry's
        // intValue even if the key was last set through another typed setter.
        final KvEntry cachedIntEntry = this.getCachedIntEntry(key);
        if (cachedIntEntry != null) {
            return cachedIntEntry.intValue;
        }
        final KvEntry stored = LocalProfileStore.getInstance().getEntry(key);
        if (stored == null) {
            return defValue;
        }
        this.cacheIntEntry(stored);
        return stored.intValue;
    }
    
    @Override
    public void setKVProfileString(final int key, final String value) {
        // A null value is dropped: nothing is cached or queued.
        if (value == null) {
            return;
        }
        // value + "1" is always one character longer than value, so it can never match. For
        // example, setting "ab" on a missing key compares against "ab1" and enqueues.
        if (value.equals(this.getKVProfileString(key, value + "1"))) {
            return;
        }
        this.enqueueUpdate(3, key, false, 0, 0L, value, null, (short)0);
    }
    
    @Override
    public String getKVProfileString(final int key, final String defValue) {
        final KvEntry cachedIntEntry = this.getCachedIntEntry(key);
        if (cachedIntEntry != null) {
            return cachedIntEntry.strValue;
        }
        final KvEntry stored = LocalProfileStore.getInstance().getEntry(key);
        if (stored == null) {
            return defValue;
        }
        this.cacheIntEntry(stored);
        return stored.strValue;
    }
    
    @Override
    public void setKVProfileBool(final int key, final boolean value) {
        // The default !value always differs from value. Equality therefore proves a stored value
        // equal to value, and an absent key always enqueues.
        if (this.getKVProfileBool(key, !value) == value) {
            return;
        }
        this.enqueueUpdate(5, key, value, 0, 0L, null, null, (short)0);
    }
    
    @Override
    public boolean getKVProfileBool(final int key, final boolean defValue) {
        final KvEntry cachedIntEntry = this.getCachedIntEntry(key);
        if (cachedIntEntry != null) {
            return cachedIntEntry.boolValue;
        }
        final KvEntry stored = LocalProfileStore.getInstance().getEntry(key);
        if (stored == null) {
            return defValue;
        }
        this.cacheIntEntry(stored);
        return stored.boolValue;
    }
    
    @Override
    public void setKVProfileLong(final int key, final long value) {
        // 1L + value differs from value for every long, Long.MAX_VALUE included, since that wraps
        // to Long.MIN_VALUE; equality therefore means the stored value already matches.
        if (this.getKVProfileLong(key, 1L + value) == value) {
            return;
        }
        this.enqueueUpdate(2, key, false, 0, value, null, null, (short)0);
    }
    
    @Override
    public long getKVProfileLong(final int key, final long defValue) {
        final KvEntry cachedIntEntry = this.getCachedIntEntry(key);
        if (cachedIntEntry != null) {
            return cachedIntEntry.longValue;
        }
        final KvEntry stored = LocalProfileStore.getInstance().getEntry(key);
        if (stored == null) {
            return defValue;
        }
        this.cacheIntEntry(stored);
        return stored.longValue;
    }
    
    /**
     * Builds a KvEntry for valueType 1 int, 2 long, 3 string, 4 bytes, 5 bool or 6 short, copying
     * only the argument that matches. Any other valueType returns before anything is cached or
     * queued.
     */
    private void enqueueUpdate(final int valueType, final int key, final boolean boolValue, final int intValue, final long longValue, final String strValue, final byte[] bytesValue, final short shortValue) {
        final KvEntry kvEntry = new KvEntry();
        switch (valueType) {
            default: {
                return;
            }
            case 1: {
                kvEntry.key = key;
                kvEntry.valueType = valueType;
                kvEntry.intValue = intValue;
                break;
            }
            case 2: {
                kvEntry.key = key;
                kvEntry.valueType = valueType;
                kvEntry.longValue = longValue;
                break;
            }
            case 3: {
                kvEntry.key = key;
                kvEntry.valueType = valueType;
                kvEntry.strValue = strValue;
                break;
            }
            case 4: {
                kvEntry.key = key;
                kvEntry.valueType = valueType;
                kvEntry.bytesValue = bytesValue;
                break;
            }
            case 5: {
                kvEntry.key = key;
                kvEntry.valueType = valueType;
                kvEntry.boolValue = boolValue;
                break;
            }
            case 6: {
                kvEntry.key = key;
                kvEntry.valueType = valueType;
                kvEntry.shortValue = shortValue;
                break;
            }
        }
        // Stored in whole seconds: 12,345 ms becomes 12.
        kvEntry.updateTime = System.currentTimeMillis() / 1000L;
        // Caching before the queue is drained makes the getters return the new value at once, and
        // lets a repeat set of the same value stop early even before the store is updated.
        this.cacheIntEntry(kvEntry);
        final ActionItem actionItem = new ActionItem();
        actionItem.payload = kvEntry;
        // Type 1 marks an int-keyed item; removeDuplicate keeps only types 1 and 3.
        actionItem.type = 1;
        this.pendingItems.add(actionItem);
        // The 10 ms delay lets several quick sets collect in the queue, so one handler pass
        // uploads them together.
        this.handler.sendEmptyMessageDelayed(1, 10L);
        ProfileLog.logEntry("TMF_ProfileKVService", kvEntry, "|setAsync()|");
    }
    
    @Override
    public void setKVProfileString(final String tag, final String value) {
        if (value == null) {
            return;
        }
        // Uses the same always-different default as the int-key string setter. An empty string
        // passes this check and is later uploaded as a removal.
        if (value.equals(this.getKVProfileString(tag, value + "1"))) {
            return;
        }
        this.enqueueTagUpdate(tag, value);
    }
    
    @Override
    public String getKVProfileString(final String tag, final String defValue) {
        // Tag lookups use their own cache and store path, separate from the int-keyed entries.
        final KvTagEntry cachedTagEntry = this.getCachedTagEntry(tag);
        if (cachedTagEntry != null) {
            return cachedTagEntry.strValue;
        }
        final KvTagEntry stored = LocalProfileStore.getInstance().getTagEntry(tag);
        if (stored == null) {
            return defValue;
        }
        this.cacheTagEntry(stored);
        return stored.strValue;
    }
    
    /**
     * Tag writes are always strings: valueType and actionType are both 3, and status stays -1, so
     * the serialized form omits tag 11.
     */
    private void enqueueTagUpdate(final String tag, final String value) {
        final KvTagEntry kvTagEntry = new KvTagEntry();
        kvTagEntry.actionType = 3;
        kvTagEntry.tagKey = tag;
        kvTagEntry.valueType = 3;
        kvTagEntry.strValue = value;
        kvTagEntry.updateTime = System.currentTimeMillis() / 1000L;
        kvTagEntry.status = -1;
        this.cacheTagEntry(kvTagEntry);
        final ActionItem actionItem = new ActionItem();
        actionItem.payload = kvTagEntry;
        // Type 3 marks a tag item for removeDuplicate.
        actionItem.type = 3;
        this.pendingItems.add(actionItem);
        this.handler.sendEmptyMessageDelayed(1, 10L);
        ProfileLog.logTagEntry("TMF_ProfileKVService", kvTagEntry, "|setAsyncTag()|");
    }
    
    /**
     * Every access to intCache goes through this method or getCachedIntEntry, both under intLock,
     * so concurrent callers never touch the cache at once.
     */
    private void cacheIntEntry(final KvEntry kvEntry) {
        final byte[] intLock = this.intLock;
        synchronized (intLock) {
            this.intCache.put(kvEntry.key, kvEntry);
        }
    }
    
    private KvEntry getCachedIntEntry(final int key) {
        final byte[] intLock = this.intLock;
        synchronized (intLock) {
            return this.intCache.get(key);
        }
    }

    /**
     * Same pattern for the tag cache under stringLock; entries are keyed by tagKey.
     */
    private void cacheTagEntry(final KvTagEntry kvTagEntry) {
        final byte[] stringLock = this.stringLock;
        synchronized (stringLock) {
            this.stringCache.put(kvTagEntry.tagKey, kvTagEntry);
        }
    }
    
    private KvTagEntry getCachedTagEntry(final String tag) {
        final byte[] stringLock = this.stringLock;
        synchronized (stringLock) {
            return this.stringCache.get(tag);
        }
    }
    
    /**
     * Hands the whole batch to LocalProfileStore.updateImage and returns its result; a null or
     * empty batch returns false without touching the store. Only KvEntry items are logged.
     */
    public boolean updateImage(final ArrayList<ActionItem> arr) {
        if (arr != null && arr.size() > 0) {
            final boolean result = LocalProfileStore.getInstance().updateImage(arr);
            for (final ActionItem actionItem : arr) {
                if (actionItem != null && actionItem.payload instanceof KvEntry) {
                    ProfileLog.logEntry("TMF_ProfileKVService", (KvEntry)actionItem.payload, "|ret|" + result + "|updateImage()|");
                }
            }
            Log.d("TMF_ProfileKVService", "logAllInt after updateImage");
            ProfileLog.logAllInt();
            return result;
        }
        return false;
    }
    
    /**
     * Splits the batch by payload. KvEntry changes go to upload(3, 3), tag entries with text go to
     * upload(10, 1), and tag entries with an empty string go to upload(10, 2). Lists are created
     * only when needed, so an empty category causes no upload.
     */
    public void profileUpload(final ArrayList<ActionItem> arr) {
        Log.d("TMF_ProfileKVService", "profileUpload");
        if (arr == null || arr.size() <= 0) {
            Log.w("TMF_ProfileKVService", "profileUpload|diff == null || diff.size() <= 0");
            return;
        }
        ArrayList<KvEntry> modifyList = null;
        ArrayList<KvTagEntry> strAddList = null;
        ArrayList<KvTagEntry> strDelList = null;

        for (final ActionItem actionItem : arr) {
            if (actionItem == null) {
                continue;
            }
            if (actionItem.payload instanceof KvEntry) {
                final KvEntry kvEntry = (KvEntry)actionItem.payload;
                if (modifyList == null) {
                    modifyList = new ArrayList<KvEntry>();
                }
                modifyList.add(kvEntry);
            }
            // A KvEntry payload was handled above and is skipped here, so each item joins at most
            // one list.
            if (!(actionItem.payload instanceof KvTagEntry)) {
                continue;
            }
            final KvTagEntry kvTagEntry = (KvTagEntry)actionItem.payload;
            // An empty string marks a removal; setKVProfileString(String, String) accepts ""
            // because it rejects only null.
            if (kvTagEntry.strValue.equals("")) {
                if (strDelList == null) {
                    strDelList = new ArrayList<KvTagEntry>();
                }
                strDelList.add(kvTagEntry);
            }
            else {
                if (strAddList == null) {
                    strAddList = new ArrayList<KvTagEntry>();
                }
                strAddList.add(kvTagEntry);
            }
        }
        if (modifyList != null && modifyList.size() > 0) {
            Log.i("TMF_ProfileKVService", "profileUpload|kvModifyList size:" + modifyList.size());
            ProfileUploader.getInstance().upload(3, 3, modifyList);
        }
        if (strAddList != null && strAddList.size() > 0) {
            Log.i("TMF_ProfileKVService", "profileUpload|kvStrAddList size:" + strAddList.size());
            ProfileUploader.getInstance().upload(10, 1, strAddList);
        }
        if (strDelList != null && strDelList.size() > 0) {
            Log.i("TMF_ProfileKVService", "profileUpload|kvStrDelList size:" + strDelList.size());
            ProfileUploader.getInstance().upload(10, 2, strDelList);
        }
    }
    
    // Sorts by key and keeps only the last item of each run of equal keys
    private ArrayList<ActionItem> removeDuplicate(final ArrayList<ActionItem> list) {
        Log.d("TMF_ProfileKVService", "removeDuplicateReturnNewArr");
        // A null list, or one with a single item, comes back as is, even if that item's type is
        // neither 1 nor 3, which larger lists drop.
        if (list == null || list.size() <= 1) {
            return list;
        }
        final ArrayList<ActionItem> result = new ArrayList<ActionItem>();
        // Holds the type 1 items at first, and is cleared and reused later for the deduplicated
        // tag items.
        final ArrayList<ActionItem> list3 = new ArrayList<ActionItem>();
        final ArrayList<ActionItem> tagItems = new ArrayList<ActionItem>();
        
        for (final ActionItem actionItem : list) {
            if (actionItem != null) {
                if (actionItem.type == 1) {
                    list3.add(actionItem);
                }
                else {
                    if (actionItem.type != 3) {
                        continue;
                    }
                    tagItems.add(actionItem);
                }
            }
        }
        Log.d("TMF_ProfileKVService", "log report arr before remove duplicate");
        // Logging casts every tag payload; the catch swallows anything thrown, so logging cannot
        // stop the deduplication.
        try {
            if (tagItems.size() > 0) {
                for (final ActionItem actionItem2 : tagItems) {
                    ProfileLog.logTagEntry("TMF_ProfileKVService", (KvTagEntry)actionItem2.payload, "before remove duplicate");
                }
            }
        }
        catch (Throwable t) {}
        // The caller's list is emptied and reused to collect the surviving int items.
        list.clear();
        // Orders by key, with non-KvEntry payloads first. Collections.sort is stable, so items
        // with the same key keep their queue order and the newest ends each run.
        Collections.sort(list3, new Comparator() {
            public int compare(final Object o, final Object o2) {
                return this.compareEntries((ActionItem)o, (ActionItem)o2);
            }
            
            public int compareEntries(final ActionItem actionItem, final ActionItem actionItem2) {
                final boolean payload = actionItem.payload instanceof KvEntry;
                final boolean payload2 = actionItem2.payload instanceof KvEntry;
                if (!payload && !payload2) {
                    return 0;
                }
                if (!payload && payload2) {
                    return -1;
                }
                if (payload && !payload2) {
                    return 1;
                }
                final KvEntry kvEntry = (KvEntry)actionItem.payload;
                final KvEntry kvEntry2 = (KvEntry)actionItem2.payload;
                return kvEntry.key - kvEntry2.key;
            }
        });
        final int n = list3.size() - 1;
        // Each item is kept only when its successor has a different key. Sorted keys 2, 5, 5, 7
        // keep 2 and the second 5 here; 7 is added after the loop.
        for (int i = 0; i < n; ++i) {
            final ActionItem current = list3.get(i);
            final ActionItem next = list3.get(i + 1);
            KvEntry currentEntry;
            if (current.payload instanceof KvEntry) {
                currentEntry = (KvEntry)current.payload;
            }
            else {
                currentEntry = null;
            }
            KvEntry nextEntry;
            if (next.payload instanceof KvEntry) {
                nextEntry = (KvEntry)next.payload;
            }
            else {
                nextEntry = null;
            }
            if (currentEntry == null && nextEntry != null) {
                continue;
            }
            if (currentEntry != null && nextEntry == null) {
                list.add(current);
                continue;
            }
            // Two neighbors without KvEntry payloads, or neighbors with equal keys, drop current;
            // the later item is judged on the next step.
            if (currentEntry == null && nextEntry == null || currentEntry.key == nextEntry.key) {
                continue;
            }
            list.add(current);
        }
        // The last item has no successor, so it always survives; with no int items, n is -1 and
        // nothing is added.
        if (n >= 0) {
            list.add(list3.get(n));
        }
        // The result lists int items first, then tag items.
        result.addAll(list);
        list3.clear();
        // Tag items are ordered by tagKey with String.compareTo; the stable sort again keeps the
        // newest of equal tags last.
        Collections.sort(tagItems, new Comparator() {
            public int compare(final Object o, final Object o2) {
                return this.compareEntries((ActionItem)o, (ActionItem)o2);
            }
            
            public int compareEntries(final ActionItem actionItem, final ActionItem actionItem2) {
                final boolean payload = actionItem.payload instanceof KvTagEntry;
                final boolean payload2 = actionItem2.payload instanceof KvTagEntry;
                if (!payload && !payload2) {
                    return 0;
                }
                if (!payload && payload2) {
                    return -1;
                }
                if (payload && !payload2) {
                    return 1;
                }
                final KvTagEntry kvTagEntry = (KvTagEntry)actionItem.payload;
                final KvTagEntry kvTagEntry2 = (KvTagEntry)actionItem2.payload;
                return kvTagEntry.tagKey.compareTo(kvTagEntry2.tagKey);
            }
        });
        final int n2 = tagItems.size() - 1;
        // Same last-of-run rule for tags: queued tags a, b, a sort to a, a, b, and the loop keeps
        // the second a; b is added after the loop.
        for (int j = 0; j < n2; ++j) {
            final ActionItem current = tagItems.get(j);
            final ActionItem next = tagItems.get(j + 1);
            KvTagEntry currentEntry;
            if (current.payload instanceof KvTagEntry) {
                currentEntry = (KvTagEntry)current.payload;
            }
            else {
                currentEntry = null;
            }
            KvTagEntry nextEntry;
            if (next.payload instanceof KvTagEntry) {
                nextEntry = (KvTagEntry)next.payload;
            }
            else {
                nextEntry = null;
            }
            if (currentEntry == null && nextEntry != null) {
                continue;
            }
            if (currentEntry != null && nextEntry == null) {
                list3.add(current);
                continue;
            }
            if (currentEntry == null && nextEntry == null || currentEntry.tagKey.equals(nextEntry.tagKey)) {
                continue;
            }
            list3.add(current);
        }
        if (n2 >= 0) {
            list3.add(tagItems.get(n2));
        }
        Log.d("TMF_ProfileKVService", "log report arr after remove duplicate");
        try {
            if (list3.size() > 0) {
                for (final ActionItem actionItem8 : list3) {
                    ProfileLog.logTagEntry("TMF_ProfileKVService", (KvTagEntry)actionItem8.payload, "after remove duplicate");
                }
            }
        }
        catch (Throwable t3) {}
        // Both parts are sorted by key or tag, so the result no longer follows queue order.
        result.addAll(list3);
        return result;
    }
    
    /**
     * Creates the single service on the first getInstance call, through the JVM's one-time class
     * initialization.
     */
    private static class InstanceHolder
    {
        private static ProfileKvService instance;
        
        static {
            InstanceHolder.instance = new ProfileKvService();
        }
    }
}
