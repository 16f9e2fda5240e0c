/*
 * Routes a live item to the right screen and sets its status and tag badges. Choices depend on
 * AuthConfig.liveType and an integer status. Each entry point that takes authConfig as a JSON
 * string parses it with the shared Gson. It then delegates to the AuthConfig overload, so a parse
 * failure acts like a missing config. Screen navigation goes through ModuleHomeService, and
 * nothing happens when ServiceUtil returns null.
 */
package com.ixnevex.brtvlist.utils

import android.content.Context
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.AuthConfig
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.view.LiveStatusView
import com.ixnevex.brtvlist.view.LiveTagView
import com.ixnevex.fc.component.api.ModuleHomeService
import com.ixnevex.fc.component.api.ServiceUtil

object LiveUtil {

    /**
     * Made only on first use, then shared by both JSON-parsing overloads.
     */
    private val mGson: Gson by lazy { Gson() }

    fun start(context: Context, item: LiveResp) {
        start(context, item.id, item.authConfig, item.liveUrl, item.show_type)
    }

    fun start(
        context: Context,
        liveId: Long?,
        authConfig: AuthConfig?,
        liveUrl: String?,
        showType: Int?
    ) {
        // Without a live id, no screen is opened.
        if (liveId == null) return

        val liveType = authConfig?.liveType

        val moduleHomeService: ModuleHomeService? = ServiceUtil.getModuleHomeService()

        // A null AuthConfig or an unknown liveType falls to the plain live screen.
        when (liveType) {
            2 -> {
                // A showType of exactly 1 opens the carousel form of the multi-view live; null or
                // any other value does not.
                moduleHomeService?.toMultipleViewLive(
                    context,
                    liveId,
                    showType == 1/*是否是轮播类型的多视角直播*/
                )
            }
            3 -> {
                // liveType 3 needs a non-empty URL and a FragmentActivity found from the context.
                // Without either, nothing opens, and there is no fallback to the plain live
                // screen.
                liveUrl?.let {
                    if (it.isEmpty()) return@let
                    val fragmentAct = UITools.scanForFragmentActivity(context)
                    fragmentAct?.let {
                        moduleHomeService?.toThousandLive(it, liveUrl)
                    }
                }
            }
            else -> {
                moduleHomeService?.toLive(context, liveId)
            }
        }
    }

    fun start(
        context: Context,
        liveId: Long?,
        authConfig: String?,
        liveUrl: String?,
        showType: Int?
    ) {
        // Empty or malformed JSON leaves auth null, so start opens the plain live screen.
        var auth: AuthConfig? = null
        authConfig?.let {
            if (it.isEmpty()) return@let
            auth = try {
                mGson.fromJson(it, AuthConfig::class.java)
            } catch (e: Exception) {
                null
            }
        }
        start(context, liveId, auth, liveUrl, showType)
    }

    fun setStatusIcon(statusView: LiveStatusView, status: Int?) {
        // Made visible first, so only status 1 or 3 keeps it shown. Any other value, null
        // included, ends as GONE.
        statusView.visibility = View.VISIBLE
        when (status) {
            1 -> {
                statusView.setTagName("预约", R.mipmap.blist_ic_live_yuyue)
                statusView.setColors("#66000000", "#66000000")
            }
            3 -> {
                statusView.setTagName("回看", R.mipmap.blist_ic_live_back)
                statusView.setColors("#66000000", "#66000000")
            }
            else -> {
                statusView.visibility = View.GONE
            }
        }
    }

    fun setLiveTag(tagView: LiveTagView, json: String?, status: Int?) {
        var auth: AuthConfig? = null
        json?.let {
            if (it.isEmpty()) return@let
            // A parse failure is printed and auth stays null, which hides the tag view.
            try {
                auth = mGson.fromJson(it, AuthConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setLiveTag(tagView, auth, status)
    }

    fun setLiveTag(tagView: LiveTagView, auth: AuthConfig?, status: Int?) {
        val liveType = auth?.liveType
        val typeBranch = auth?.typeBranch
        // Status 2 switches the tag into its playback form, while setStatusIcon treats 3 as the
        // replay status.
        val playback: Boolean = status == 2
        tagView.visibility = View.VISIBLE
        when (liveType) {
            0 -> {
                // For liveType 0, only typeBranch 1 gives the multi-camera label. A null or other
                // value gives the plain live label.
                if (typeBranch == 1) {
                    tagView.setTagName("多机位直播", playback)
                } else {
                    tagView.setTagName("直播", playback)
                }
            }
            1 -> {
                tagView.setTagName("全景直播", playback)
            }
            2 -> {
                tagView.setTagName("多视角", playback)
            }
            3 -> {
                tagView.setTagName("慢直播", playback)
            }
            else -> {
                tagView.visibility = View.GONE
            }
        }
    }

    fun setLiveTag(tagView: LiveTagView, liveItem: LiveResp) {
        setLiveTag(tagView, liveItem.authConfig, liveItem.status)
    }

    /**
     * Type 41 shows "8K" and 42 shows "4K". Any other type is INVISIBLE, so the view still keeps
     * its space.
     */
    fun set8K4KTag(tagView: TextView, videoItems: VideoItems) {
        when (videoItems.type) {
            41 -> {
                tagView.visibility = View.VISIBLE
                tagView.text = "8K"
            }
            42 -> {
                tagView.visibility = View.VISIBLE
                tagView.text = "4K"
            }
            else -> {
                tagView.visibility = View.INVISIBLE
            }
        }
    }
}
