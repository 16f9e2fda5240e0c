/*
 * An empty subclass that gives listPreview entries their own type, while every field comes from
 * BaseVideoItem.
 */
package com.ixnevex.ordercenter.pojo

import com.ixnevex.fc.component.api.pojo.BaseVideoItem

class OrderInfoData : BaseVideoItem()
