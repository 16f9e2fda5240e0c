/*
 * Static entry point that starts profile collection and forwards user, push, location and tag
 * values to the shared ProfileKvService. init does its setup only once: it stores the application
 * context, initialises the shark channel, registers an ActivityTracker for activity lifecycle
 * callbacks and creates the ProfileUploader; later calls only log a warning. Each setter writes
 * under a fixed numeric key or, for tags, under the caller's key.
 */
package com.tencent.tmf.profile.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.shark.api.IShark;

import java.util.Map;

import profile.ActivityTracker;
import profile.AppContextHolder;
import profile.LocalProfileStore;
import profile.ProfileKvService;
import profile.ProfileQueue;
import profile.ProfileStore;
import profile.ProfileUploader;
import profile.SharkInitializer;
import profile.TagCallbackDispatcher;

public class ProfileManager
{
	/**
	 * Not cleared by resetLocalStore, so calling init again after a reset still only logs a
	 * warning.
	 */
	private static boolean isInit = false;


	public static void init(Application app, IShark shark)
	{

		if (!isInit) {
			Log.d("TMF_Profile", "profile init");
			AppContextHolder.setAppContext(app.getApplicationContext());

			SharkInitializer.init(shark);

			app.registerActivityLifecycleCallbacks(new ActivityTracker());

			ProfileUploader.getInstance();
			isInit = true;
		} else {
			Log.w("TMF_Profile", "profile is already init");
		}

	}


	@Deprecated
	public static IKeyValueProfileService getKeyValueProfileService()
	{
		return ProfileKvService.getInstance();
	}

	public static void setUserId(String uin)
	{

		ProfileKvService.getInstance().setKVProfileString(1033, uin);
	}

	public static void setPushToken(String pushToken)
	{

		ProfileKvService.getInstance().setKVProfileString(2033, pushToken);
	}

	public static void setLocation(String latitude, String longitude, String addrStr)
	{

		ProfileKvService.getInstance().setKVProfileString(5001, latitude);
		ProfileKvService.getInstance().setKVProfileString(5002, longitude);
		ProfileKvService.getInstance().setKVProfileString(5003, addrStr);
	}

	public static void setTag(String key, String value)
	{


		// Empty or null keys are logged and dropped; setTags relies on this per entry, so one bad
		// key skips only that entry.
		if (TextUtils.isEmpty(key)) {
			Log.e("TMF_ProfileLog", "tag is not allow to be null when setTag");
			return;
		}
		ProfileKvService.getInstance().setKVProfileString(key, value);
	}

	public static void setTags(Map<String, String> tags)
	{
		if (tags != null && tags.size() > 0) {
			for (Map.Entry<String, String> entry : tags.entrySet()) {
				setTag(entry.getKey(), entry.getValue());
			}
		}
	}

	public static void setTagErrorListener(ITagErrorListener listener)
	{
		// A null listener is ignored rather than passed to the uploader.
		if (listener == null)
		{
			return;
		}
		ProfileUploader.getInstance().setTagErrorListener(listener);
	}

	public static void setTagWithCallback(String key, String value, ISetTagCallback callback)
	{
		TagCallbackDispatcher.getInstance().setTagWithCallback(key, value, callback);
	}

	public static void setFCMToken(String mToken)
	{

		ProfileKvService.getInstance().setKVProfileString(2030, mToken);
	}

	public static void setPushVersion(int version)
	{
		ProfileKvService.getInstance().setKVProfileInt(2035, version);
	}


	public static void resetLocalStore(Context context) {

		// Sets the application context itself rather than relying on init, then clears the profile
		// store, the local store and the queue in that order.
		AppContextHolder.setAppContext(context.getApplicationContext());
		ProfileStore.getInstance().clear();
		LocalProfileStore.reset(context);
		ProfileQueue.reset(context);

	}
}
