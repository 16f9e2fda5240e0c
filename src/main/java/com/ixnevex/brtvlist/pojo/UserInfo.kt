/*
 * Holds a matrix account's profile that Gson maps from JSON keys, and can flatten itself into an
 * Android Parcel and rebuild from one so it can be passed between components.
 */
package com.ixnevex.brtvlist.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class UserInfo() : Parcelable {
    @SerializedName("matrix_id")
    var matrixId: Int? = 0

    @SerializedName("matrix_name")
    var matrixName: String? = null

    @SerializedName("matrix_logo")
    var matrixLogo: String? = null

    @SerializedName("matrix_intro")
    var matrixIntro: String? = null

    @SerializedName("fans_num")
    var fansNum: Int = 0

    @SerializedName("followed")
    var followed: Int? = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts every later field onto the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        matrixId = parcel.readValue(Int::class.java.classLoader) as? Int
        matrixName = parcel.readString()
        matrixLogo = parcel.readString()
        matrixIntro = parcel.readString()
        // fansNum is non-null, so it uses readInt and writeInt, while the nullable Ints go through
        // readValue and writeValue, which keep a null.
        fansNum = parcel.readInt()
        followed = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(matrixId)
        parcel.writeString(matrixName)
        parcel.writeString(matrixLogo)
        parcel.writeString(matrixIntro)
        parcel.writeInt(fansNum)
        parcel.writeValue(followed)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR field to rebuild UserInfo objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

}
