/*
 * Records which form ids have been submitted, kept as a JSON string array under one preferences
 * key. Both methods read and parse the whole list on each call. submit writes the list back only
 * when the id is new.
 */
package com.renvatro.nativeivview.resourcesloader;

import android.content.Context;

import com.renvatro.nativeivview.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 记录已提交问卷的id，列表以JSON形式保存在本地配置中
 */
public class FormSubmitLoader {


    /**
     * The "[]" default makes a missing key parse as an empty list, so an unseen id gives false.
     */
    public static boolean isSubmit(Context context, String formId) {
        String listString = PreferencesUtils.getString(context, PreferencesUtils.KEY_POST_FORMS_LIST, "[]");
        Gson gson = new Gson();
        List<String> list = gson.fromJson(listString, new TypeToken<List<String>>() {
        }.getType());
        return list.contains(formId);

    }

    public static void submit(Context context, String formId) {
        Gson gson = new Gson();
        String listString = PreferencesUtils.getString(context, PreferencesUtils.KEY_POST_FORMS_LIST, "[]");
        List<String> list = gson.fromJson(listString, new TypeToken<List<String>>() {
        }.getType());
        // Skipping known ids keeps the list free of duplicates; submitting "a" twice stores ["a"]
        // once.
        if (!list.contains(formId)) {
            list.add(formId);
            PreferencesUtils.putString(context, PreferencesUtils.KEY_POST_FORMS_LIST, gson.toJson(list));
        }
    }
}
