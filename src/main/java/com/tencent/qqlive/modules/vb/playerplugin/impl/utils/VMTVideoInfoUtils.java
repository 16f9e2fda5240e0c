package com.tencent.qqlive.modules.vb.playerplugin.impl.utils;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.utils.AndroidUtils;

/**
 * Play type codes used below: 1 live, 2 VOD, 3 offline, 4 local, 5 external URL. Every check
 * returns false for a null videoInfo.
 */
public class VMTVideoInfoUtils {

	//==================== playmode ==========================
	public static final String GAO_TIE_MODE = "gaotie_LAN";
	
	//========================== paytype ==========================
	public static final int PAY_TYPE_FREE_FOR_ALL = 8;
	
	/**
	 * 播放类型是否为外部url播放
	 *
	 * @param videoInfo 当前播放的vinfo
	 * @return true: 外部播放
	 */
	public static boolean isExternalUrl(VMTVideoInfo videoInfo) {
		return videoInfo != null && videoInfo.getPlayType() == 5;
	}

	/**
	 * 是否完全免费
	 *
	 * @param videoInfo 当前播放的vinfo
	 * @return true: 免费
	 */
	public static boolean isFree(VMTVideoInfo videoInfo) {
		return videoInfo != null && videoInfo.payState == PAY_TYPE_FREE_FOR_ALL;
	}

	/**
	 * 是否是高铁模式
	 *
	 * @param videoInfo 当前播放视频信息
	 * @return 是否是高铁模式
	 */
	public static boolean isGaoTieMode(VMTVideoInfo videoInfo) {
		return videoInfo != null &&
				GAO_TIE_MODE.equals(videoInfo.configMap.get("playmode"));
	}

	/**
	 * 是否是直播
	 *
	 * @param videoInfo 当前播放的vinfo
	 * @return true: 直播
	 */
	public static boolean isLive(VMTVideoInfo videoInfo) {
		return videoInfo != null && videoInfo.getPlayType() == 1;
	}

	/**
	 * 是否为本地播放类型
	 *
	 * @param videoInfo 当前播放vinfo
	 * @return true: 本地播放，false:非本地播放
	 */
	public static boolean isLocal(VMTVideoInfo videoInfo) {
		return videoInfo != null && videoInfo.getPlayType() == 4;
	}

	/**
	 * 根据播放信息判断是否为本地视频
	 *
	 * @param videoInfo 当前播放的vinfo
	 * @return true：本地
	 */
	public static boolean isLocalVideo(VMTVideoInfo videoInfo) {
		// This is based on a non-empty file path, not on play type 4, so it can disagree with
		// isLocal.
		return videoInfo != null && !TextUtils.isEmpty(videoInfo.getFilePath());
	}

	/**
	 * 是否是离线缓存的播放类型
	 *
	 * @param videoInfo 当前播放的vinfo
	 * @return true: 离线
	 */
	public static boolean isOffLine(VMTVideoInfo videoInfo) {
		return videoInfo != null && videoInfo.getPlayType() == 3;
	}

	/**
	 * 检测vinfo中的previd是否有效
	 *
	 * @param videoInfo 当前播放vinfo
	 * @return previd不为空时返回true
	 */
	public static boolean isQuickPlayerJsonValid(VMTVideoInfo videoInfo) {
		// A null videoInfo gives a null key, which counts as empty and returns false.
		String adPreVid = videoInfo == null ? null : videoInfo.configMap.get("vinfo_key_previd");
		return !AndroidUtils.isEmpty(adPreVid);
	}

	/**
	 * 是否是点播类型
	 *
	 * @param videoInfo 当前播放vinfo
	 * @return true: 点播
	 */
	public static boolean isVOD(VMTVideoInfo videoInfo) {
		return videoInfo != null && videoInfo.getPlayType() == 2;
	}

	/**
	 * 切换至新的清晰度
	 *
	 * @param videoInfo  当前播放的vinfo
	 * @param definition 新的清晰度值
	 * @return boolean
	 */
	public static boolean switchDefinition(final VMTVideoInfo videoInfo, final VMTDefinition definition) {
		// Returns false only for null arguments. Otherwise the definition is always applied.
		if (videoInfo == null || definition == null) {
			return false;
		}
		videoInfo.definition = definition;
		// Only external URL (5) and local (4) types copy the definition's URL into the asset. For
		// other types, only the definition field changes.
		if (videoInfo.getPlayType() == 5) {
			videoInfo.vmtAsset.vid = definition.getUrl();
		} else if (videoInfo.getPlayType() == 4) {
			videoInfo.vmtAsset.filePath = definition.getUrl();
		}
		return true;
	}
}
