/*
 * Holds one video or live entry that Gson decodes from JSON, with every field nullable, and lets
 * it pass between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * sequence, and the Parcel constructor reads them back in that same sequence. CREATOR calls that
 * constructor when an object is rebuilt from a parcel. ModuleHomeService takes lists of this type,
 * and the class is open, so subtypes can be passed.
 */
package com.ixnevex.fc.component.api.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives Gson a no-argument constructor to call before it sets
 * fields, and the Parcel constructor delegates to it.
 */
open class BaseVideoItem() : Parcelable {
    @SerializedName("id")
    var id: Long? = null

    /**
     * Several JSON keys differ from the Kotlin names, such as action_id for orderId and
     * matrix_name for userName, so trace keys through the annotations.
     */
    @SerializedName("action_id")
    var orderId: Long? = null

    @SerializedName("h5_url")
    var h5Url: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("action_title")
    var orderName: String? = null

    @SerializedName("live_url")
    var liveUrl: String? = null

    @SerializedName("type_tag")
    var typeTag: String? = null

    @SerializedName("type_tag_color")
    var typeTagColor: String? = null

    @SerializedName("type_tag_end_color")
    var typeTagEndColor: String? = null

    @SerializedName("external_links")
    var externalLinks: String? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("live_status")
    var liveStatus: Int? = null

    @SerializedName("style")
    var style: Int? = null

    @SerializedName("img")
    var img: String? = null

    @SerializedName("vertical_img")
    var verticalImg: String? = null

    @SerializedName("vertical_url")
    var verticalUrl: String? = null

    @SerializedName("share_img")
    var shareImg: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("like_num")
    var likeNum: Int? = null

    @SerializedName("comment_num")
    var commentNum: Int? = null

    @SerializedName("forward_num")
    var forwardNum: Int? = null

    @SerializedName("matrix_name")
    var userName: String? = null

    @SerializedName("matrix_logo")
    var userLogo: String? = null

    @SerializedName("liked")
    var liked: Int? = null

    @SerializedName("star")
    var star: Int? = null

    @SerializedName("duration")
    var duration: Long? = null

    @SerializedName("tech_tag")
    var techTag: String? = null

    @SerializedName("inter_tag")
    var interTag: String? = null

    @SerializedName("followed")
    var followed: Int? = null

    @SerializedName("matrix_id")
    var matrixId: Long? = null

    /**
     * Fields are read in exactly the order writeToParcel wrote them, because a Parcel stores no
     * field names. Adding, removing or reordering a field on one side only shifts every later
     * read. For example, an extra string written after h5Url would put orderName's text into name.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns whatever writeValue stored, boxed or null, and the safe cast keeps
        // null as null. For example, an id written as 42L reads back as 42, and a null id reads
        // back as null.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        orderId = parcel.readValue(Long::class.java.classLoader) as? Long
        // readString gives back null when null was written, so nullable strings need no extra
        // flag.
        h5Url = parcel.readString()
        name = parcel.readString()
        orderName = parcel.readString()
        liveUrl = parcel.readString()
        typeTag = parcel.readString()
        typeTagColor = parcel.readString()
        typeTagEndColor = parcel.readString()
        externalLinks = parcel.readString()
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        liveStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        style = parcel.readValue(Int::class.java.classLoader) as? Int
        img = parcel.readString()
        verticalImg = parcel.readString()
        verticalUrl = parcel.readString()
        shareImg = parcel.readString()
        url = parcel.readString()
        likeNum = parcel.readValue(Int::class.java.classLoader) as? Int
        commentNum = parcel.readValue(Int::class.java.classLoader) as? Int
        forwardNum = parcel.readValue(Int::class.java.classLoader) as? Int
        userName = parcel.readString()
        userLogo = parcel.readString()
        liked = parcel.readValue(Int::class.java.classLoader) as? Int
        star = parcel.readValue(Int::class.java.classLoader) as? Int
        // duration was written as a Long, so it must be cast to Long. A cast to Int here would
        // turn every duration into null.
        duration = parcel.readValue(Long::class.java.classLoader) as? Long
        techTag = parcel.readString()
        interTag = parcel.readString()
        followed = parcel.readValue(Int::class.java.classLoader) as? Int
        matrixId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    /**
     * Nullable numbers go through writeValue, which stores a type tag with each value and so can
     * hold null. writeInt and writeLong take only non-null values, so they could not carry a null
     * Int? or Long?.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(orderId)
        parcel.writeString(h5Url)
        parcel.writeString(name)
        parcel.writeString(orderName)
        parcel.writeString(liveUrl)
        parcel.writeString(typeTag)
        parcel.writeString(typeTagColor)
        parcel.writeString(typeTagEndColor)
        parcel.writeString(externalLinks)
        parcel.writeValue(type)
        parcel.writeValue(liveStatus)
        parcel.writeValue(style)
        parcel.writeString(img)
        parcel.writeString(verticalImg)
        parcel.writeString(verticalUrl)
        parcel.writeString(shareImg)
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
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable looks
     * for. createFromParcel always builds a BaseVideoItem through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<BaseVideoItem> {
        override fun createFromParcel(parcel: Parcel): BaseVideoItem {
            return BaseVideoItem(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for reading typed arrays of
         * items from a parcel.
         */
        override fun newArray(size: Int): Array<BaseVideoItem?> {
            return arrayOfNulls(size)
        }
    }


}
