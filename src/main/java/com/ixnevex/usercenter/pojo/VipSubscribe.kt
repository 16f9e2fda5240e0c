/*
 * Holds one subscription option that Gson reads from JSON keys and that Android passes between
 * components as a Parcelable. The secondary constructor reads the fields back in the order
 * writeToParcel writes them, and CREATOR rebuilds instances through it. isSelected is a body
 * property, so it is not parceled, not part of equals, hashCode or copy, and skipped by Gson.
 */
package com.ixnevex.usercenter.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipSubscribe(

    @SerializedName("sid")
    val sid: Long? = null,

    @SerializedName("subscribe_month")
    val subscribeMonth: Int? = null,

    @SerializedName("cash_count")
    val cashCount: Int? = null,

    @SerializedName("show_cash_count")
    val showCashCount: Int? = null,

    @SerializedName("describe")
    val describe: String? = null

) : Parcelable {
    /**
     * Only marks UI selection; it resets to false after unparceling.
     */
    @Transient
    var isSelected: Boolean = false        // 是否选中

    /**
     * readValue with a safe cast brings back a null written by writeValue as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    /**
     * The write order must match the constructor's read order; swapping two Int fields would
     * silently swap their values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sid)
        parcel.writeValue(subscribeMonth)
        parcel.writeValue(cashCount)
        parcel.writeValue(showCashCount)
        parcel.writeString(describe)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipSubscribe> {
        override fun createFromParcel(parcel: Parcel): VipSubscribe {
            return VipSubscribe(parcel)
        }

        override fun newArray(size: Int): Array<VipSubscribe?> {
            return arrayOfNulls(size)
        }
    }
}
