package com.ixnevex.brtvlist.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows this text briefly, using the given context.
 */
fun CharSequence.toast(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}
