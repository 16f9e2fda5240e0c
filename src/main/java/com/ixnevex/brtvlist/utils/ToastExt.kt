package com.ixnevex.brtvlist.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows the text briefly, using the given context.
 */
fun toast(msg: CharSequence, context: Context) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
