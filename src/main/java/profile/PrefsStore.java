/*
 * Implements KeyValueStore on a private SharedPreferences file. Reads go straight to the
 * preferences, while writes share one lazily created Editor and are saved through commitEditor,
 * which applies asynchronously on the main thread and commits synchronously on other threads.
 */
package profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * use {@link android.content.SharedPreferences} as
 * key/value storage.
 * 在主线程上优先使用apply提交，其余情况使用commit
 */
public class PrefsStore implements KeyValueStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean batchMode;

    public PrefsStore(Context context, String name) {
        if (context instanceof Context) {
            // Obtains the preferences through an instrumentation helper instead of calling Context
            // directly.
            prefs = XMLParseInstrumentation.getSharedPreferences(context, name, Context.MODE_PRIVATE);
        } else {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

    }

    /**
     * One Editor is reused for all writes, so edits left pending by an earlier call are written
     * out with the next commit.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    @Override
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public String getString(String key, String defvalue) {

        return prefs.getString(key, defvalue);
    }

    @Override
    public int getInt(String key, int defvalue) {
        return prefs.getInt(key, defvalue);
    }


    @Override
    public boolean putString(String key, String value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        if (!batchMode) {
            return commitEditor(editor);
        }
        // In batch mode the edit stays pending in the shared editor and success is reported
        // without writing.
        return true;
    }

    @Override
    public boolean putInt(String key, int value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        if (!batchMode) {
            return commitEditor(editor);
        }
        return true;
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = getEditor().clear();
        commitEditor(editor);
    }

    private boolean commitEditor (SharedPreferences.Editor editor) {
        long tId = Thread.currentThread().getId();
        long mId = Looper.getMainLooper().getThread().getId();
        if (tId == mId) {
            try {
                // apply is invoked by reflection; if the lookup or the call throws, the method
                // falls back to a blocking commit and returns its result.
                editor.getClass().getMethod("apply").invoke(editor);

            } catch (Throwable t) {
                return editor.commit();
            }

            // apply gives no result, so the main-thread path reports true.
            return true;
        } else {
            return editor.commit();
        }


    }

}
