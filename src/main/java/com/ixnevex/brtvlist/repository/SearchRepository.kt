/*
 * Wraps video list, user search, like, follow and profile requests so each remote call runs inside
 * safeApiCall and its response passes through executeResponse, giving callers a TResult instead of
 * a raw response. Most calls go to Api.service; the like call goes to Api2.service with
 * caller-supplied headers. The follow call also records the followed id through FollowUtil when
 * the server reports code 200.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api
import com.ixnevex.brtvlist.network.Api2
import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.UserInfo
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.util.FollowUtil
import java.util.HashMap

class SearchRepository : BaseRepository() {

    suspend fun getVideoList(type: Int, page: Int, pageSize: Int,key:String?): TResult<BasePageData<VideoItems>> {
        return safeApiCall {
            executeResponse(
                Api.service.getVideoList(type, page, pageSize,key)//获取通用视频列表
            )
        }
    }

    suspend fun getUserInfo(keyword: String?, page: Int, pageSize: Int): TResult<BasePageData<UserInfo>> {
        return safeApiCall {
            executeResponse(
                Api.service.searchUser(keyword, page, pageSize)//搜索用户
            )
        }
    }

    //点赞
    suspend fun addLike(headers: HashMap<String, String>, id: Long) =
        safeApiCall { executeResponse(Api2.service.addLiveLike(headers, id)) }

    //关注和取消关注
    suspend fun followMatrix(matrixId: Long?, memberId: String) =
        safeApiCall {
            val resp = Api.service.followMatrix(matrixId, memberId)
            // The id is cached only when the raw response code is 200, and this happens before
            // executeResponse sees the response; any other code skips the cache but the response
            // is still passed on.
            if(resp.code==200){
                FollowUtil.cacheFollowId(matrixId)
            }
            executeResponse(resp)
        }

    //获取用户个人主页信息
    suspend fun getMyUserInfo(memberId: String): TResult<UserInfo> {
        return safeApiCall {
            executeResponse(
                Api.service.getMyUserInfo(memberId)//获取用户个人主页信息
            )
        }
    }
}
