/*
 * Gson-mapped live comment that is also Parcelable, so it can travel in a Bundle or Intent. The
 * Parcel constructor and writeToParcel form a pair that must stay in step. Nullable numbers go
 * through writeValue and readValue, so a null field survives the round trip.
 */
package com.ixnevex.fc.component.home.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class LiveComment() : Parcelable {

    @SerializedName("tenant_id")
    var tenantId: Long? = 0

    @SerializedName("live_id")
    var liveId: Long? = 0

    @SerializedName("is_admin")
    var isAdmin: Int? = 0

    @SerializedName("user_id")
    var userId: Long? = 0

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("user_portrait")
    var userPortrait: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("is_top")
    var isTop: Int? = 0

    @SerializedName("create_time")
    var createTime: String? = null

    @SerializedName("id")
    var id: String? = null

    /**
     * Fields must be read in the same order and with the same kind of call that writeToParcel
     * uses. Adding or reordering a field in only one of the two methods misaligns every later
     * read.
     */
    constructor(parcel: Parcel) : this() {
        // The safe cast as? gives null rather than throwing when the stored value is null or of
        // another type.
        tenantId = parcel.readValue(Long::class.java.classLoader) as? Long
        liveId = parcel.readValue(Long::class.java.classLoader) as? Long
        isAdmin = parcel.readValue(Int::class.java.classLoader) as? Int
        userId = parcel.readValue(Long::class.java.classLoader) as? Long
        userName = parcel.readString()
        userPortrait = parcel.readString()
        content = parcel.readString()
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        isTop = parcel.readValue(Int::class.java.classLoader) as? Int
        createTime = parcel.readString()
        id = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(tenantId)
        parcel.writeValue(liveId)
        parcel.writeValue(isAdmin)
        parcel.writeValue(userId)
        parcel.writeString(userName)
        parcel.writeString(userPortrait)
        parcel.writeString(content)
        parcel.writeValue(status)
        parcel.writeValue(isTop)
        parcel.writeString(createTime)
        parcel.writeString(id)
    }

    /**
     * The companion is named CREATOR so the Android framework finds it when unparceling. newArray
     * returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<LiveComment> {
        override fun createFromParcel(parcel: Parcel): LiveComment {
            return LiveComment(parcel)
        }

        override fun newArray(size: Int): Array<LiveComment?> {
            return arrayOfNulls(size)
        }
    }
}
