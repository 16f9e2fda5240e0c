/*
 * Adapts a two-argument lambda into a Comparator by forwarding every compare call to it.
 */
package com.tencent.tddiag.upload

import java.util.Comparator

@Suppress("NOTHING_TO_INLINE", "HidingField", "RedundantVisibilityModifier", "UNCHECKED_CAST")
internal class FunctionComparator(
    private val function: (Any?, Any?) -> Int
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?):Int = function(a, b)
}
