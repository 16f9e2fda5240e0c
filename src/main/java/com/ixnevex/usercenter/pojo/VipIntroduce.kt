/*
 * Describes one VIP plan that Gson parses and that Android components pass around as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id, name,
 * product list, then subscribe list. CREATOR rebuilds each instance through that constructor.
 */
package com.ixnevex.usercenter.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class VipIntroduce() : Parcelable {
    @SerializedName("mpm_conf_id")
    var mpmConfId: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("basic_product")
    var product: List<VipProduct>? = null

    @SerializedName("subscribe_conf")
    var subscribeList: List<VipSubscribe>? = null

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, which records a type tag, so a null id survives the
        // round trip instead of turning into 0.
        mpmConfId = parcel.readValue(Long::class.java.classLoader) as? Long
        name = parcel.readString()
        // Each list is rebuilt with the element type's companion Creator, and a list that
        // writeTypedList wrote as null comes back as null.
        product = parcel.createTypedArrayList(VipProduct)
        subscribeList = parcel.createTypedArrayList(VipSubscribe)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mpmConfId)
        parcel.writeString(name)
        parcel.writeTypedList(product)
        parcel.writeTypedList(subscribeList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipIntroduce> {
        override fun createFromParcel(parcel: Parcel): VipIntroduce {
            return VipIntroduce(parcel)
        }

        override fun newArray(size: Int): Array<VipIntroduce?> {
            return arrayOfNulls(size)
        }
    }
}
