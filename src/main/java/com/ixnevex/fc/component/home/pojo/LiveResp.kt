/*
 * Carries one live item as parsed from JSON by Gson and lets it pass between Android components as
 * a Parcelable. Gson fills the mutable properties through the no-argument constructor, matching
 * each one to its @SerializedName key, so keys missing from the JSON keep the initial 0 or null.
 * The Parcel constructor and writeToParcel work as a pair: the constructor reads fields in exactly
 * the order writeToParcel writes them, which is not declaration order, and CREATOR rebuilds
 * instances through that constructor. Nullable numbers go through writeValue and readValue, so a
 * null survives the round trip instead of becoming 0.
 */
package com.ixnevex.fc.component.home.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LiveResp() : Parcelable {

    @SerializedName("id")
    var id: Long? = 0

    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("show_type")
    var show_type: Int? = 0

    @SerializedName("category_id")
    var category_id: Int? = 0

    @SerializedName("open_countdown")
    var open_countdown: Int? = 0

    @SerializedName("view_count")
    var view_count: Int? = 0

    @SerializedName("virtual_view_count")
    var virtual_view_count: Int? = 0

    @SerializedName("view_repeat")
    var view_repeat: Int? = 0

    @SerializedName("virtual_online_num")
    var virtual_online_num: Int? = 0

    @SerializedName("favour_count")
    var favour_count: Int? = 0

    @SerializedName("virtual_favour_count")
    var virtual_favour_count: Int? = 0

    @SerializedName("favour_repeat")
    var favour_repeat: Int? = 0

    @SerializedName("comment_count")
    var comment_count: Int? = 0

    @SerializedName("virtual_comment_count")
    var virtual_comment_count: Int? = 0

    @SerializedName("comment_repeat")
    var comment_repeat: Int? = 0

    @SerializedName("plate_id")
    var plate_id: Int? = 0

    @SerializedName("platelive_id")
    var platelive_id: Int? = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("minicode")
    var minicode: String? = null

    /**
     * 副标题
     */
    @SerializedName("subtitle")
    var subtitle: String? = null

    /**
     * 来源
     */
    @SerializedName("source")
    var source: String? = null

    /**
     * 来源 logo
     */
    @SerializedName("source_logo")
    var source_logo: String? = null

    @SerializedName("live_cover")
    var live_cover: String? = null

    @SerializedName("start_time")
    var start_time: String? = null

    @SerializedName("end_time")
    var end_time: String? = null

    @SerializedName("online_repeat")
    var online_repeat: String? = null

    /**
     * 分享信息
     */
    @SerializedName("share_config")
    var share_config: String? = null

    @SerializedName("share_url")
    var share_url: String? = null

    @SerializedName("preview_address")
    var preview_address: String? = null

    @SerializedName("subscribe")
    var subscribe: String? = null

    /**
     * 主播头像
     */
    @SerializedName("liver_img")
    var liverImg: String? = null

    /**
     * 主播名称
     */
    @SerializedName("liver_name")
    var liverName: String? = null

    /**
     * This is never written to or read from the Parcel, so a copy rebuilt by CREATOR always holds
     * false here, whatever the sender had.
     */
    var isLiked: Boolean = false


    /**
     * Must read each field in the same order, and with the same read method, as writeToParcel
     * writes it. A missing, extra or reordered line shifts every later field, so values land in
     * the wrong properties or a cast fails.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns the boxed value that writeValue stored, or null if null was written.
        // The safe cast as? also gives null when the stored type is not Long, instead of throwing.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        show_type = parcel.readValue(Int::class.java.classLoader) as? Int
        minicode = parcel.readString()
        subtitle = parcel.readString()
        source = parcel.readString()
        source_logo = parcel.readString()
        category_id = parcel.readValue(Int::class.java.classLoader) as? Int
        live_cover = parcel.readString()
        start_time = parcel.readString()
        end_time = parcel.readString()
        open_countdown = parcel.readValue(Int::class.java.classLoader) as? Int
        view_count = parcel.readValue(Int::class.java.classLoader) as? Int
        virtual_view_count = parcel.readValue(Int::class.java.classLoader) as? Int
        view_repeat = parcel.readValue(Int::class.java.classLoader) as? Int
        virtual_online_num = parcel.readValue(Int::class.java.classLoader) as? Int
        // online_repeat is a String, unlike the Int counters beside it, so it pairs with
        // writeString. Changing its type means changing this line and its match in writeToParcel
        // together.
        online_repeat = parcel.readString()
        favour_count = parcel.readValue(Int::class.java.classLoader) as? Int
        virtual_favour_count = parcel.readValue(Int::class.java.classLoader) as? Int
        favour_repeat = parcel.readValue(Int::class.java.classLoader) as? Int
        comment_count = parcel.readValue(Int::class.java.classLoader) as? Int
        virtual_comment_count = parcel.readValue(Int::class.java.classLoader) as? Int
        comment_repeat = parcel.readValue(Int::class.java.classLoader) as? Int
        share_config = parcel.readString()
        plate_id = parcel.readValue(Int::class.java.classLoader) as? Int
        platelive_id = parcel.readValue(Int::class.java.classLoader) as? Int
        share_url = parcel.readString()
        preview_address = parcel.readString()
        subscribe = parcel.readString()
        liverImg = parcel.readString()
        liverName = parcel.readString()
    }

    /**
     * A new field must be appended here and at the same position in the Parcel constructor.
     * Otherwise it is lost on the round trip, as isLiked is.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(status)
        parcel.writeString(name)
        parcel.writeValue(show_type)
        parcel.writeString(minicode)
        parcel.writeString(subtitle)
        parcel.writeString(source)
        parcel.writeString(source_logo)
        parcel.writeValue(category_id)
        parcel.writeString(live_cover)
        parcel.writeString(start_time)
        parcel.writeString(end_time)
        parcel.writeValue(open_countdown)
        parcel.writeValue(view_count)
        parcel.writeValue(virtual_view_count)
        parcel.writeValue(view_repeat)
        parcel.writeValue(virtual_online_num)
        parcel.writeString(online_repeat)
        parcel.writeValue(favour_count)
        parcel.writeValue(virtual_favour_count)
        parcel.writeValue(favour_repeat)
        parcel.writeValue(comment_count)
        parcel.writeValue(virtual_comment_count)
        parcel.writeValue(comment_repeat)
        parcel.writeString(share_config)
        parcel.writeValue(plate_id)
        parcel.writeValue(platelive_id)
        parcel.writeString(share_url)
        parcel.writeString(preview_address)
        parcel.writeString(subscribe)
        parcel.writeString(liverImg)
        parcel.writeString(liverName)
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin exposes it as the static CREATOR field, which Android looks up
     * to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<LiveResp> {
        override fun createFromParcel(parcel: Parcel): LiveResp {
            return LiveResp(parcel)
        }

        /**
         * Used when a typed array of LiveResp is read from a Parcel. Every slot starts as null and
         * is filled by the reader.
         */
        override fun newArray(size: Int): Array<LiveResp?> {
            return arrayOfNulls(size)
        }
    }


}
