/*
 * Process-wide wrapper around one named preference store used for upgrade reporting, exposing
 * read-all, put and remove.
 */
package upgrade;

import com.tencent.tmf.upgrade.impl.DefaultPreferenceService;
import com.tencent.tmf.upgrade.impl.IPreferenceService;
import com.tencent.tmf.upgrade.utils.ContextHelper;

import java.util.Map;

public class UpgradePrefs {
    private IPreferenceService preferences;

    private UpgradePrefs(){
        preferences = new DefaultPreferenceService(ContextHelper.getAppContext(), "TMF_UpgradeReport");
    };

    public static UpgradePrefs getInstance(){
        return Holder.INSTANCE;
    }

    public Map<String, String> getAll(){
        return preferences.getAll();
    }

    public void put(String key, String value){
        preferences.putString(key, value);
    }

    public boolean remove(String key){
        return preferences.remove(key);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the store, and the app context
     * it needs, are created lazily and only once.
     */
    private static class Holder{
        private static UpgradePrefs INSTANCE = new UpgradePrefs();
    }

}
