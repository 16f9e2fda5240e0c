/*
 * SmartRefreshLayout classic footer whose no-more-data text can be replaced at runtime.
 */
package com.ixnevex.brtvlist.view

import android.content.Context
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class MyClassicsFooter(context: Context?) : ClassicsFooter(context) {

    fun setNoMoreText(txt: String) {
        mTextNothing = txt
    }

}
