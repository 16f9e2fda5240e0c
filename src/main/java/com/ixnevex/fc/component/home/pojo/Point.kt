/*
 * Gson-mapped holder for the nullable coin total read from the total_coin key.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

data class Point(@SerializedName("total_coin") var totalCoin: Int? = null)
