/*
 * Single shared entry point for app upgrades that forwards to TmfUpdateAppUtils. init starts
 * removal of old installer packages through UpUtils, then initialises TmfUpdateAppUtils with the
 * activity; unInit initialises it again with null.
 */
package com.ixnevex.fc.component.core.upgrade;

import android.app.Activity;
import android.content.Context;

import com.ixnevex.fc.component.core.tmf.upgrade.TmfUpdateAppUtils;
import com.ixnevex.fc.component.core.tmf.upgrade.UpUtils;

/**
 * 版本更新工具类
 */
public class UpdateAppUtils {

    public static UpdateAppUtils getInstance(){
        // The holder-class idiom builds the instance on first call, and class loading makes that
        // thread-safe.
        return SingleHolder.INSTANCE;
    }

    /**
     * 初始化，并异步删除旧的安装包
     */
    public void init(Activity activity){
        deleteOldAsync(activity);
        TmfUpdateAppUtils.getInstance().init(activity);
    }

    /**
     * 检查并升级
     */
    public void checkUpgrade(Activity activity){
        TmfUpdateAppUtils.getInstance().checkUpgrade(activity);
    }

    /**
     * 反初始化
     */
    public void unInit(){
        TmfUpdateAppUtils.getInstance().init(null);
    }

    public void deleteOldAsync(Context context) {
        UpUtils.deleteOldAsync(context.getApplicationContext());
    }

    private static class SingleHolder{
        private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    }

}
