/*
 * Immutable holder grouping a Point with optional goods and a required task list.
 */
package com.ixnevex.fc.component.home.pojo

data class TaskGoodsWrap(
        val point: Point,
        val goods: List<Goods>?,
        val task: List<LiveTask>
)
