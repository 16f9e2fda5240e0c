/*
 * Hosts the main screen: a bottom navigation bar whose tabs come from a menu list loaded by
 * HomeViewModel, each tab backed by a fragment built from a class name and kept in the fragment
 * manager under a tag. onCreate clears restored fragments, subscribes to the menu list and to user
 * events, then routes any JSON message carried by the launch intent; onNewIntent routes later
 * messages the same way. Leaving takes two back presses within a threshold, and a logout event
 * finishes the stacked activities once and calls SplashActivity.reLogin. mTargetFragment holds the
 * visible tab's fragment and is shared by tab switching, tab clicks and onRestart.
 */
package com.ixnevex.fc.component.btvvideo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bonree.sdk.agent.engine.external.ActivityInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.btvvideo.R
import com.ixnevex.fc.component.btvvideo.view.navigation.BottomMenu
import com.ixnevex.fc.component.btvvideo.view.navigation.DyNavigationView
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.module.IMainNavigationView
import com.ixnevex.fc.component.core.module.IMainView
import com.ixnevex.fc.component.core.push.LibPushManager
import com.ixnevex.fc.component.core.upgrade.UpdateAppUtils
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.ordercenter.utils.OrderExt
import com.ixnevex.usercenter.ui.UserActivity
import com.ixnevex.usercenter.ui.activity.MessageCenterActivity
import com.ixnevex.usercenter.view.AuthLogin

import kotlinx.android.synthetic.main.nav_activity_home.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import me.bravanex.android.devkit.act.ActivityStack
import me.bravanex.android.devkit.fm.FragmentBackHelper
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.easysocial.EasySocial

/**
 * Registers itself with LibUserManager to receive login and logout events, and exposes the
 * navigation view and exit flag through IMainView.
 */
class HomeActivity : BaseActivity(), LibUserCallback, IMainView {

    private val mViewModel by lazy {

        ViewModelProvider(this)[HomeViewModel::class.java]

    }

    /**
     * Set first in initBottomMenu once the menu list arrives, so onRestart checks isInitialized
     * before reading it.
     */
    private lateinit var mTargetFragment: Fragment

    /**
     * Zero means no earlier back press has been recorded; otherwise it holds
     * System.currentTimeMillis() from the last press that showed the toast.
     */
    private var mLastBackTime: Long = 0

    private val mExitThreshold: Long = 2000

    /**
     * Cleared at the start of each back press and set when an exit is confirmed or a logout
     * starts; read through isInExit.
     */
    private var mExiting = false

    /**
     * Set inside the lock in onLogout and never cleared here, so only the first logout event acts.
     */
    private var logouting = false

    private val mGson by lazy {
        Gson()
    }

    private val mLock by lazy {
        Object()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(this.javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarHelper.translucent(this)
        setContentView(R.layout.nav_activity_home)
        // After a state restore the fragment manager brings back the old fragments; all of them
        // are removed so initBottomMenu can rebuild the tabs.
        if (savedInstanceState != null) {
            val ft = supportFragmentManager.beginTransaction()
            val fragments = supportFragmentManager.fragments
            fragments.forEach {
                ft.remove(it)
            }
            ft.commitAllowingStateLoss()
        }

        // Observers are registered, then the menu load is requested, then the intent's message is
        // handled.
        observeAll()
        mViewModel.loadBottomMenu()
        getMessage(intent)

        UpdateAppUtils.getInstance().init(this)

        //提前加载授权登录SDK
        AuthLogin.getInstance().preLoadSDK(this)
        // Push binding runs only when a user and its memberId are both non-null.
        LibUserManager.getUser(this)?.let { user ->
            user.memberId?.let { memberId ->
                LibPushManager.getInstance().bindUserId(this, memberId)
            }
        }

        // When the flow emits true, the show time is updated and the first-run flag reset; errors
        // are printed and not rethrown, and collection stops with the lifecycle scope.
        mViewModel.checkAgreementStatus()
                .onEach {

                    if (it) {
                        mViewModel.updateShowTime()
                        mViewModel.resetFirst()
                    }

                }.catch {

                    it.printStackTrace()

                }.launchIn(lifecycleScope)

        // Plain let, not ?.let, so showAd is still called when there is no user, with a null id.
        LibUserManager.getUser(applicationContext)?.memberId
                .let {
                    ServiceUtil.getModuleHomeService()?.showAd(this, lifecycleScope, it, 1, null, null)
                }
        ActivityInfo.endTraceActivity(this.javaClass.name)
    }


    private fun observeAll() {

        mViewModel.mBottomMenuList.observe(this, {
            initBottomMenu(it)
        })
        LibUserManager.register(this)

    }

    /**
     * Needs at least one menu; menus[0] throws on an empty list. Tags are class name plus tab
     * index, e.g. "x.AFragment_0", so the same class in two tabs gets two fragments.
     */
    private fun initBottomMenu(menus: List<BottomMenu>) {

        val preTargetFragmentTag = String.format("%s_%d", menus[0].androidSrc, 0)
        var targetFragment = supportFragmentManager.findFragmentByTag(preTargetFragmentTag)
        if (targetFragment == null) {
            mTargetFragment = newInstanceFragment(this, menus[0].androidSrc)
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_id, mTargetFragment, preTargetFragmentTag)
                    .commitAllowingStateLoss()
        } else {
            mTargetFragment = targetFragment
        }
        bottom_navigation.setMenu(menus, 0)

        // Fragments are hidden, not removed, when leaving a tab, so a later visit finds the same
        // instance by tag and shows it with its state.
        bottom_navigation.setOnSelectedChangeListener { index, _, item, _ ->

            val targetFragmentTag = String.format("%s_%d", item.androidSrc, index)

            // targetFragment is the var declared above, captured and reused by this listener.
            targetFragment = supportFragmentManager.findFragmentByTag(targetFragmentTag)
            if (targetFragment != null) {
                changeBottomNavigation(index, targetFragment!!)
                supportFragmentManager.beginTransaction()
                        .hide(mTargetFragment)
                        .show(targetFragment!!)
                        .commitAllowingStateLoss()
            } else {
                // Only fragments created here get the "title" argument; the first tab's fragment
                // is created without it.
                targetFragment = newInstanceFragment(this, item.androidSrc)
                val bundle = Bundle()
                bundle.putString("title", item.title)
                targetFragment?.arguments = bundle
                changeBottomNavigation(index, targetFragment!!)
                supportFragmentManager.beginTransaction()
                        .hide(mTargetFragment)
                        .add(R.id.fragment_id, targetFragment!!, targetFragmentTag)
                        .commitAllowingStateLoss()
            }

            // Leaving for any tab whose fragment class is not the home fragment releases every
            // playing video.
            if (targetFragment!!.javaClass.name != "com.ixnevex.fc.component.home.ui.HomeFragment") {
                TIMVideoManager.getInstance()
                    .releaseAllVideos()
            }
            mTargetFragment = targetFragment!!
        }
        // Forwards a tab click to the current fragment when it is a BaseFragment.
        bottom_navigation.setOnTabClickListener { _, _ ->

            if (mTargetFragment is BaseFragment) {

                (mTargetFragment as BaseFragment).onTabClick()

            }
        }

        /**
         * 选片拍摄 单独设置响应方式
         */
        bottom_navigation.setOnSingleClickListener { _, _, _ ->
            if (LibUserManager.isLogin(this))
                // The pick result comes back through onActivityResult under REQUEST_ORDER_VIDEO.
                OrderExt.toPickOrderVideo(this, REQUEST_ORDER_VIDEO)
            else
                LibUserManager.toLogin(this)
        }

        /**
         * 给与外部机会拦截 底部菜单的点击事件
         * needLogin 为 true，且未登录状态下  拦截
         */
        bottom_navigation.setOnInterceptSelectedCallback { _, _, clickItem ->
            if (clickItem.needLogin)
                // Returning true intercepts the selection: e.g. needLogin is true and memberId is
                // null or "", so the login screen opens instead of the tab.
                if (LibUserManager.getUser(this)?.memberId.isNullOrEmpty()) {
                    LibUserManager.toLogin(this)
                    true
                } else false
             else false
        }
    }

    /**
     * A fragment implementing IMainNavigationView may style the bar itself by returning true;
     * otherwise the bar is reset to opaque dark gray (32, 33, 37).
     */
    private fun changeBottomNavigation(position: Int, fragment: Fragment) {
        if (fragment is IMainNavigationView && fragment.onNavigationChange(bottom_navigation)) {
        } else {
            bottom_navigation.setBackgroundColor(Color.argb(255, 32, 33, 37))
        }
    }

    /**
     * Creates the fragment by class name through the fragment factory; any failure is logged and a
     * DefaultFragment is returned so the tab still has content.
     */
    private fun newInstanceFragment(context: Context, fragmentName: String): Fragment {

        try {
            return supportFragmentManager
                    .fragmentFactory.instantiate(
                    context.classLoader, fragmentName)
        } catch (e: Exception) {

            Log.e(TAG, "实例化${fragmentName}失败")
        }
        return DefaultFragment()
    }

    /**
     * Order matters: fragment back stack first, then fragments through FragmentBackHelper, and
     * only then the double-press exit check.
     */
    override fun onBackPressed() {
        mExiting = false
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }

        // 使用 FragmentBackHelper 优雅地管理返回事件
        if (FragmentBackHelper.handleBackPress(this)) {
            return
        }
        if (canFinishApp()) {
            mExiting = true
            super.onBackPressed()
        }
    }

    /**
     * 确认退出应用
     */
    private fun canFinishApp(): Boolean {
        // E.g. a press at 10000 ms stores the time and shows the toast; one at 11500 ms is 1500 <
        // 2000 and exits; one at 12500 ms instead restarts the window.
        val currentTime = System.currentTimeMillis()
        if (mLastBackTime != 0L && currentTime - mLastBackTime < mExitThreshold) {
            return true
        } else {
            mLastBackTime = currentTime
            Toast.makeText(applicationContext, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pick results go to OrderExt; other results are offered to EasySocial.
        if (REQUEST_ORDER_VIDEO == requestCode) {

            OrderExt.onPickVideo(this, resultCode, data)

        } else if (EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data)) {

        }
    }


    override fun onRestart() {
        ActivityInfo.onReStartTrace(this.javaClass.name)
        super.onRestart()
        // Guards against a restart before the menu list has arrived; returning to a non-home tab
        // releases all videos.
        if (::mTargetFragment.isInitialized) {
            if (!TextUtils.equals(mTargetFragment.javaClass.name, "com.ixnevex.fc.component.home.ui.HomeFragment"))
                TIMVideoManager.getInstance()
                    .releaseAllVideos()
        }
        ActivityInfo.endReStartTrace(this.javaClass.name)
    }

    override fun onDestroy() {
        EasySocial.getInstance().release(this)
        UpdateAppUtils.getInstance().unInit()
        // Matches the register call made in observeAll.
        LibUserManager.unregister(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e(TAG, "外部重新打开首页")
        getMessage(intent)
    }

    private fun getMessage(intent: Intent?) {
        // The message is the string put under EXTRA_STR by start; without it nothing is routed.
        var msg: String? = intent?.getStringExtra(EXTRA_STR)
        Log.e(TAG, "外部消息$msg")
        if (msg != null) {
            msg?.let {
                handleMessage(it)
            }
        }

    }

    /**
     * Routes by the integer "type": 1–3 open the message center when logged in, 4 opens a user
     * page by matrix_id without a login check, 5 opens a live room when logged in, 6 opens a feed
     * page only when video_id and video_type are both non-zero. A missing type matches no branch;
     * parse and cast errors are printed and dropped.
     */
    private fun handleMessage(msg: String) {
        try {
            val jsonObject = mGson.fromJson(msg, JsonObject::class.java) ?: return
            val type = if (jsonObject.has("type")) {
                jsonObject.getAsJsonPrimitive("type").asInt
            } else null
            val isLogin = LibUserManager.isLogin(this)
            when (type) {
                1, 2, 3 -> {
                    if (isLogin) {
                        startActivity(Intent(this, MessageCenterActivity::class.java))
                    }
                }
                4 -> {
                    if (jsonObject.has("matrix_id")) {
                        val matrixId = jsonObject.getAsJsonPrimitive("matrix_id").asString
                        UserActivity.start(this, null, matrixId)
                    }
                }
                5 -> {
                    if (isLogin && jsonObject.has("live_id")) {
                        val liveId = jsonObject.getAsJsonPrimitive("live_id").asLong
                        ServiceUtil.getModuleHomeService()?.toLive(this, liveId)
                    }
                }
                6 -> {
                    if (jsonObject.has("video_id") && jsonObject.has("video_type")) {
                        // This local type shadows the message type for the rest of the branch.
                        val type = jsonObject.getAsJsonPrimitive("video_type").asInt
                        val id = jsonObject.getAsJsonPrimitive("video_id").asLong
                        if(id!=0L && type!=0){
                            ServiceUtil.getModuleHomeService()?.toFeedPage(this, id, type)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onLogout(user: LibUser?) {

        if (!logouting) {
            // Checked again inside the lock so two logout events arriving together run the body
            // once.
            synchronized(mLock) {
                if (!logouting) {
                    // The activity list is taken before SplashActivity.reLogin is called, then
                    // each activity in it is finished.
                    val activities: List<Activity> = ActivityStack.getInstance().getActivity()
                    SplashActivity.reLogin(this)
                    mExiting = true
                    for (activity in activities) {
                        activity.finish()
                    }
                }
                logouting = true
            }
        }
    }

    override fun onLogin(user: LibUser?) {
    }

    override fun getBottomNavigationView(): View {
        return bottom_navigation
    }

    override val isInExit: Boolean
        get() = mExiting

    companion object {

        private const val TAG = "HomeActivity"

        private const val HOME_PAGE_FRAGMENT = "com.ixnevex.fc.component.home.ui.HomeFragment"

        /**
         * Matched against requestCode in onActivityResult to recognise the pick result.
         */
        private const val REQUEST_ORDER_VIDEO = 1234

        const val EXTRA_STR = "extra_str"

        @JvmStatic
        fun start(context: Context?, extraStr: String? = null) {
            context?.let {
                val intent = Intent(it, HomeActivity::class.java)
                extraStr?.let {
                    intent.putExtra(EXTRA_STR, extraStr)
                }
                it.startActivity(intent)
            }
        }

    }

}
