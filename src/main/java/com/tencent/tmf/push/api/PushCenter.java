/*
 * Static facade for push: init stores the receiver service, starts profile collection through
 * ProfileManager and then the PushRegistrar, and the other setters keep optional callbacks in
 * static fields for the rest of the push code to read. Getters return whatever was last set, which
 * can be null, except getTMFPushServiceImpl, which throws until a receiver service is stored.
 */
package com.tencent.tmf.push.api;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.push.impl.PushRegistrar;
import com.tencent.tmf.push.impl.PushResultReporter;
import com.tencent.tmf.push.impl.PushTokenStore;
import com.tencent.tmf.push.impl.manu.ManuResolveConfig;
import com.tencent.tmf.shark.api.IShark;

public class PushCenter
{

	private static TMFPushRcvService sTMFPushServiceImpl;
	private static ICustomNotificationForPush sCustomNotification;
	private static IOpenUrlForPush sOpenUrlForPush;

	public static ICustomNCReporter getCustomNCReporter() {

		return PushResultReporter.getInstance();
	}


	public static ICustomNotificationForPush getCustomNotification() {
		return sCustomNotification;
	}

	public static IOpenUrlForPush getOpenUrlImpl() {
		return sOpenUrlForPush;
	}

	public static String getPushToken()
	{
		return PushTokenStore.getInstance().getToken();
	}

	public static TMFPushRcvService getTMFPushServiceImpl()
	{
		if (sTMFPushServiceImpl != null)
		{
			return sTMFPushServiceImpl;
		} else
		{
			throw new RuntimeException("Please ensure to init push before you use it!");
		}
	}

	/**
	 * init TMF push.
	 */
	@Deprecated
	public static void init(Application application, IShark shark)
	{

		// This form stores no receiver service, so getTMFPushServiceImpl throws unless
		// setTMFPushServiceImpl is called as well.
		ProfileManager.init(application, shark);

		PushRegistrar.getInstance().init(application, shark);
	}

	public static void init(Application application, IShark shark, TMFPushRcvService tmfPushImpl)
	{

		// Stored first, so it is set even if the setup calls that follow throw.
		sTMFPushServiceImpl = tmfPushImpl;

		ProfileManager.init(application, shark);

		PushRegistrar.getInstance().init(application, shark);
	}

	public static void initFirstActivity(final Activity activity)
	{
		PushRegistrar.getInstance().setActivity(activity);
	}



	public static void setAllowResolveInnerError(boolean allow) {
		// One switch drives both the HMSAgent flag and ManuResolveConfig, keeping the two in step.
		HMSAgent.sAllowResolve = allow;
		ManuResolveConfig.allowResolve = allow;
	}

	@Deprecated
	public static void setTMFPushServiceImpl(TMFPushRcvService tmfPushImpl)
	{
		sTMFPushServiceImpl = tmfPushImpl;
	}


	public static void setCustomNotification(ICustomNotificationForPush custom) {

		sCustomNotification = custom;
	}

	public static void setOpenUrlImpl(IOpenUrlForPush mOpenUrlForPush)
	{
		sOpenUrlForPush = mOpenUrlForPush;
	}



}
