package profile;

import com.tencent.tmf.profile.api.ISetTagCallback;

/** Sets a tag and tells the caller whether it was taken for upload. */
public class TagCallbackDispatcher {
    private static final TagCallbackDispatcher INSTANCE = new TagCallbackDispatcher();

    public static TagCallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void setTagWithCallback(String key, String value, ISetTagCallback callback) {
        boolean ok = key != null && !key.isEmpty() && value != null;
        if (ok) {
            ProfileKvService.getInstance().setKVProfileString(key, value);
        }
        if (callback != null) {
            callback.onResult(key, ok ? 0 : -1);
        }
    }
}
