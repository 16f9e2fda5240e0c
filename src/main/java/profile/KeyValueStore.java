/*
 * String and int key/value storage contract; PrefsStore implements it over SharedPreferences.
 */
package profile;

public interface KeyValueStore {
    String getString(String key);

    String getString(String key, String defvalue);

    int getInt(String key, int defvalue);

    boolean putString(String key, String value);

    boolean putInt(String key, int value);

    void clear();
}
