/*
 * Chained setters store a title, content, ensure text and listener, and show builds a platform
 * AlertDialog from them. Title, content and ensure text are read when show runs, but the listener
 * field is read at tap time.
 */
package com.ixnevex.usercenter.view

import android.content.Context

/**
 * A confirm dialog: title, content, a cancel button and an ensure button whose listener runs on tap.
 */
class AlertDialog(private val context: Context) {
    private var mTitle: String? = null
    private var mContent: String? = null
    /**
     * This label is used unless setOnEnsureClickListener replaces it.
     */
    private var mEnsureText: String = "确定"
    private var mOnEnsureClickListener: OnClickListener? = null

    fun setTitle(title: String): AlertDialog {
        mTitle = title
        return this
    }

    fun setContent(content: String): AlertDialog {
        mContent = content
        return this
    }

    fun setOnEnsureClickListener(text: String, listener: OnClickListener): AlertDialog {
        mEnsureText = text
        mOnEnsureClickListener = listener
        return this
    }

    fun show() {
        // The cancel button has no listener, so a tap on it only dismisses the dialog.
        android.app.AlertDialog.Builder(context)
            .setTitle(mTitle)
            .setMessage(mContent)
            .setNegativeButton("取消", null)
            .setPositiveButton(mEnsureText) { _, _ -> mOnEnsureClickListener?.onClick() }
            .show()
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnClickListener {
        fun onClick()
    }
}
