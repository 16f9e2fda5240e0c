/*
 * Describes one basic product inside a VipIntroduce, filled by Gson from the annotated keys and
 * parcelled so that VipIntroduce can write it with writeTypedList. The Parcel constructor reads
 * id, name, describe and icon URL in exactly the order that writeToParcel writes them.
 */
package com.ixnevex.usercenter.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipProduct(

    @SerializedName("bp_conf_id")
    val bpConfId: Long? = null,
    /**名字*/
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("describe")
    val describe: String? = null,
    @SerializedName("icon_url")
    val iconUrl: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the boxed Long, so a null id can be written and read back as null, which
        // writeLong could not take.
        parcel.writeValue(bpConfId)
        parcel.writeString(name)
        parcel.writeString(describe)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR lets Android find it, and VipIntroduce passes it as
     * createTypedArrayList(VipProduct).
     */
    companion object CREATOR : Parcelable.Creator<VipProduct> {
        override fun createFromParcel(parcel: Parcel): VipProduct {
            return VipProduct(parcel)
        }

        override fun newArray(size: Int): Array<VipProduct?> {
            return arrayOfNulls(size)
        }
    }

}
