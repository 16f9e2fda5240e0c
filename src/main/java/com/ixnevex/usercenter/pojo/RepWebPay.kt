/*
 * Gson-mapped web payment response holding h5 (from h5_url), referer and orderNo, all nullable.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class RepWebPay(
    @SerializedName("h5_url")
    var h5: String? = null,

    @SerializedName("referer")
    var referer: String? = null,
    @SerializedName("order_no")
    var orderNo:String? = null
)
