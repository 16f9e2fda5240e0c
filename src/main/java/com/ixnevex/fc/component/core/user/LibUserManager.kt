/*
 * Keeps the signed-in user in memory, backed by a JSON copy in a preferences file, and notifies
 * registered callbacks when users sign in or out. getUser reloads the memory copy from preferences
 * only when it is null, and isLogin counts a user as signed in only when its memberId is
 * non-empty. login and update set the memory copy at once and write preferences on a background
 * coroutine, and login notifies callbacks on the main thread after that write. logout clears
 * memory and preferences on the calling thread before posting onLogout.
 */
package com.ixnevex.fc.component.core.user

import android.content.Context
import android.content.Intent
import androidx.collection.ArraySet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.ixnevex.fc.component.core.push.LibPushManager
import com.ixnevex.fc.component.core.util.FollowUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.bravanex.android.activitylauncher.launchActivityForResult
import me.bravanex.android.devkit.utils.SPEditor
import java.lang.ref.WeakReference

/**
 * 用户功能模块管理类。
 */
object LibUserManager {
    private const val LOG_TAG = "LibUserManager"

    private const val SPF_NAME = "lib_user"

    private const val SPF_KEY = "user"

    /**
     * One lazily created Gson serves both the writes in login and update and the read in getUser.
     */
    private val mGson: Gson by lazy { Gson() }

    private val mScope: UserCoroutineScope by lazy {
        // With a SupervisorJob, a failing launch does not cancel the scope, so later writes and
        // notifications still run.
        UserCoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    /**
     * Weak references do not keep callbacks alive; a collected callback's get() returns null and
     * is skipped when notifying.
     */
    internal val mCallbackList: ArraySet<WeakReference<LibUserCallback>> = ArraySet()

    /**
     * 当前用户数据。如需判断是否已登录，请使用 [LibUserManager.isLogin] 方法。
     */
    private var mUser: LibUser? = null

    /**
     * 判断当前是否已经登录。
     *
     * @return 如果当前已经登录， 返回 `true`； 否则 `false`。
     */
    fun isLogin(context: Context): Boolean {
        val user = getUser(context)
        // The let block's value is returned: a null user, a null memberId and "" all give false.
        return true.let { !user?.memberId.isNullOrEmpty() }
    }

    /**
     * 跳转到登录页面。
     *
     * @param context Context
     */
    fun toLogin(context: Context) {
        context.startActivity(Intent("${context.packageName}.usercenter.login"))
    }

    /**
     * 检查用户登录状态。
     *
     * 如果未登录，将自动跳转到登录界面。登录成功后会继续执行回调代码块。
     *
     * 在当前用户已登录或已登录成功后, [block] 回调中的值将会被设置为
     * 如果用户是当前页面登录成功的标识变量。
     *
     * - `false` 为还是登录前就已登录。
     * - `true` 为在当前页面登录成功。
     *
     * @param activity Activity
     * @param block 当前用户已登录或登录成功后的回调代码块
     * @return 当前是否已登录
     */
    fun checkLogin(
        activity: FragmentActivity,
        block: (Boolean) -> Unit
    ): Boolean {
        // With no application context, this returns false and never runs block.
        val context = activity.applicationContext ?: return false
        if (isLogin(context)) {
            block.invoke(false)
            return true
        }
        // The result code is ignored and login state is re-read, so block runs with true only if a
        // user with a memberId was saved meanwhile.
        activity.launchActivityForResult(Intent("${context.packageName}.usercenter.login")) {
            if (isLogin(context)) block.invoke(true)
        }
        return false
    }

    /**
     * 检查用户登录状态。
     *
     * 如果未登录，将自动跳转到登录界面。登录成功后会继续执行回调代码块。
     *
     * 在当前用户已登录或已登录成功后, [block] 回调中的值将会被设置为
     * 如果用户是当前页面登录成功的标识变量。
     *
     * - `false` 为还是登录前就已登录。
     * - `true` 为在当前页面登录成功。
     *
     * @param fragment Fragment
     * @param block 当前用户已登录或登录成功后的回调代码块
     * @return 当前是否已登录
     */
    fun checkLogin(
        fragment: Fragment,
        block: (Boolean) -> Unit
    ): Boolean {
        // A detached fragment has no context, so this returns false and never runs block.
        val context = fragment.context?.applicationContext ?: return false
        if (isLogin(context)) {
            block.invoke(false)
            return true
        }
        fragment.launchActivityForResult(Intent("${context.packageName}.usercenter.login")) {
            if (isLogin(context)) block.invoke(true)
        }
        return false
    }

    /**
     * 用户登录成功时调用。
     *
     * @param ctx  Context
     * @param user 用户对象
     */
    @JvmStatic
    fun login(ctx: Context, user: LibUser) {
        // Memory is set first, so getUser and isLogin see the new user before the preferences
        // write finishes.
        mUser = user
        user.memberId?.let {
            LibPushManager.getInstance().bindUserId(ctx, it)
        }
        // Callbacks run after the write attempt whether it succeeded or threw.
        mScope.launch(Dispatchers.IO) {
            try {
                val extra = mGson.toJson(user)
                SPEditor(ctx, SPF_NAME).beginTransaction().put(SPF_KEY, extra).apply()
            } catch (e: Exception) {
                // Ignore
            }
            withContext(Dispatchers.Main) {
                for (reference in mCallbackList) reference?.get()?.onLogin(user)
            }
        }
    }

    /**
     * 用户登出时调用。
     *
     * @param ctx Context
     */
    @JvmStatic
    fun logout(ctx: Context) {
        FollowUtil.destroy()
        // The user is read before mUser is cleared, which may load it from preferences, so the
        // push unbind and onLogout still get the outgoing user.
        val user = getUser(ctx)
        val id = user?.memberId
        mUser = null
        id?.let {
            LibPushManager.getInstance().unbindUserId(ctx, it)
        }
        try {
            // Cleared before logout returns, so getUser can't read the old user back. Clears every
            // key in this preferences file, not only SPF_KEY.
            SPEditor(ctx, SPF_NAME).beginTransaction().clear().apply()
        } catch (e: Exception) {
            // Ignore
        }
        mScope.launch(Dispatchers.Main) {
            for (reference in mCallbackList) reference?.get()?.onLogout(user)
        }
    }

    /**
     * 更新用户对象的存储数据。
     *
     * @param ctx  Context
     * @param user 用户对象
     */
    @JvmStatic
    fun update(ctx: Context, user: LibUser) {
        mUser = user
        // No callbacks are notified on update, and the write runs on the scope's IO dispatcher.
        mScope.launch {
            try {
                val extra = mGson.toJson(user)
                SPEditor(ctx, SPF_NAME).beginTransaction().put(SPF_KEY, extra).apply()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    /**
     * 获取当前用户数据。
     *
     * @param ctx Context
     * @return 用户数据
     */
    @JvmStatic
    fun getUser(ctx: Context): LibUser? {
        try {
            // Preferences are read only while the memory copy is null; a missing key or a parse
            // error leaves it null.
            if (mUser == null) {
                val json = SPEditor(ctx, SPF_NAME).getString(SPF_KEY)
                if (json != null) {
                    mUser = mGson.fromJson(json, LibUser::class.java)
                }
            }
        } catch (e: Exception) {
            // Ignore
        }

        return mUser
    }

    /**
     * 注册用户登录状态变化回调接口。
     *
     * @param callback [LibUserCallback] 回调
     */
    @JvmStatic
    fun register(callback: LibUserCallback) {
        for (reference in mCallbackList) {
            // Comparison uses equals on live callbacks, so registering an equal callback twice
            // adds nothing.
            if (reference?.get() == callback) return
        }
        mCallbackList += WeakReference(callback)
    }

    /**
     * 取消注册用户登录状态变化回调接口。
     *
     * @param callback [LibUserCallback] 回调
     */
    @JvmStatic
    fun unregister(callback: LibUserCallback) {
        for (reference in mCallbackList) {
            if (reference?.get() == callback) {
                // Only the first matching entry is cleared and removed.
                reference.clear()
                mCallbackList.remove(reference)
                break
            }
        }
    }
}
