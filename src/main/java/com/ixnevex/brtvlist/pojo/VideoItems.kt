/*
 * Extends BaseVideoItem with a few extra fields and makes the whole object Parcelable, writing the
 * inherited fields and its own to a Parcel and reading them back in the same sequence. The Parcel
 * constructor first runs the no-argument constructor, then overwrites each field in turn, so the
 * read order there and the write order in writeToParcel must stay identical field by field.
 * position is @Transient, so Gson skips it, and it is also left out of the Parcel.
 */
package com.ixnevex.brtvlist.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixnevex.fc.component.api.pojo.BaseVideoItem

class VideoItems : BaseVideoItem, Parcelable {
    /**
     * Set locally rather than from JSON; after a round trip through a Parcel it is back to 0.
     */
    @Transient
    var position: Int = 0

    @SerializedName("horizontal_url")
    var horizontalUrl: String? = null

    @SerializedName("scan_num")
    var scanNum: Int=0
    @SerializedName("format_state_time")
    var format_state_time:String?=null

    constructor() : super()

    /**
     * Inherited numbers use readValue with an as? cast, which yields null if the slot held null or
     * a value of another type.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        orderId = parcel.readValue(Long::class.java.classLoader) as? Long
        h5Url = parcel.readString()
        name = parcel.readString()
        orderName = parcel.readString()
        liveUrl = parcel.readString()
        typeTag = parcel.readString()
        typeTagColor = parcel.readString()
        externalLinks = parcel.readString()
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        liveStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        style = parcel.readValue(Int::class.java.classLoader) as? Int
        img = parcel.readString()
        verticalImg = parcel.readString()
        verticalUrl = parcel.readString()
        url = parcel.readString()
        likeNum = parcel.readValue(Int::class.java.classLoader) as? Int
        commentNum = parcel.readValue(Int::class.java.classLoader) as? Int
        forwardNum = parcel.readValue(Int::class.java.classLoader) as? Int
        userName = parcel.readString()
        userLogo = parcel.readString()
        liked = parcel.readValue(Int::class.java.classLoader) as? Int
        star = parcel.readValue(Int::class.java.classLoader) as? Int
        duration = parcel.readValue(Long::class.java.classLoader) as? Long
        techTag = parcel.readString()
        interTag = parcel.readString()
        followed = parcel.readValue(Int::class.java.classLoader) as? Int
        matrixId = parcel.readValue(Long::class.java.classLoader) as? Long
        horizontalUrl = parcel.readString()
        // scanNum and format_state_time come last, matching the last two writes; a new field must
        // be appended at the same spot in both methods.
        scanNum = parcel.readInt()
        format_state_time=parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(orderId)
        parcel.writeString(h5Url)
        parcel.writeString(name)
        parcel.writeString(orderName)
        parcel.writeString(liveUrl)
        parcel.writeString(typeTag)
        parcel.writeString(typeTagColor)
        parcel.writeString(externalLinks)
        parcel.writeValue(type)
        parcel.writeValue(liveStatus)
        parcel.writeValue(style)
        parcel.writeString(img)
        parcel.writeString(verticalImg)
        parcel.writeString(verticalUrl)
        parcel.writeString(url)
        parcel.writeValue(likeNum)
        parcel.writeValue(commentNum)
        parcel.writeValue(forwardNum)
        parcel.writeString(userName)
        parcel.writeString(userLogo)
        parcel.writeValue(liked)
        parcel.writeValue(star)
        parcel.writeValue(duration)
        parcel.writeString(techTag)
        parcel.writeString(interTag)
        parcel.writeValue(followed)
        parcel.writeValue(matrixId)
        parcel.writeString(horizontalUrl)
        parcel.writeInt(scanNum)
        parcel.writeString(format_state_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR field by name to rebuild VideoItems from a Parcel and to size
     * typed arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<VideoItems> {
        override fun createFromParcel(parcel: Parcel): VideoItems {
            return VideoItems(parcel)
        }

        override fun newArray(size: Int): Array<VideoItems?> {
            return arrayOfNulls(size)
        }
    }

}
