/*
 * Keeps the search history as an in-memory list of terms and stores it in preferences as a JSON
 * array string. getCache and loadRecord return cache itself, so callers see later changes to it.
 */
package com.ixnevex.brtvlist.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchRecorder {
    private SharedPreferencesUtils utils;
    private List<String> cache = new ArrayList<>();

    public SearchRecorder(Context context) {
        utils = new SharedPreferencesUtils(context);
    }

    public List<String> getCache() {
        return cache;
    }

    /**
     * Appends the stored terms to cache and returns it; with nothing stored, or on a parse
     * failure, cache comes back as it was.
     */
    public List<String> loadRecord() {
        String json = utils.getString();
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                String[] tagArray = gson.fromJson(json, String[].class);
                cache.addAll(Arrays.asList(tagArray));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    public void save() {
        Gson gson = new Gson();
        String json = gson.toJson(cache);
        write(json);
    }

    public void saveAll(List<String> keywords) {
        cache.clear();
        cache.addAll(keywords);
        save();
    }

    public void clear() {
        cache.clear();
        write("");
    }

    private void write(String json) {
        utils.putString(json);
    }

    /**
     * Adds a term at the front only if it is absent; a term already present keeps its position.
     */
    public void add2Cache(String key) {
        for (String s : cache) {
            if (TextUtils.equals(s, key)) {
                return;
            }
        }
        if (cache.isEmpty()) {
            cache.add(key);
        } else {
            cache.add(0, key);
        }
    }
}
