/*
 * Builds the account-and-security screen. After the layout is inflated and the status bar is made
 * translucent, a back button and two item rows are wired up, each opening another screen. Both
 * rows use the same tap guard, which reads and writes the imported lastClickTime property on that
 * row, so a second tap inside the window does not stack a duplicate screen. The title text is set
 * last.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R

import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.views.item.ItemView

class AccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brtv_activity_account)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout?>(R.id.title_container))
        findViewById<ImageView>(R.id.image_back).setOnClickListener{onBackPressed()}

        // Bind phone number, guarded against repeated clicks
        val bindItem: ItemView=findViewById(R.id.iv_bind);
       bindItem.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val curClickTime = System.currentTimeMillis()
                // A tap is accepted when more than 800 ms have passed since the last accepted tap,
                // or at once if the item is Checkable. For example, with the last accepted tap at
                // 1000 ms, a tap at 1500 ms (500 ms later) is ignored and one at 1900 ms (900 ms
                // later) opens the screen.
                if (curClickTime - bindItem.lastClickTime > 800L || bindItem is Checkable) {
                    // The timestamp moves only on accepted taps, so ignored taps never extend the
                    // window.
                    bindItem.lastClickTime = curClickTime
                    startActivity(
                        Intent(
                            bindItem.context,
                            com.ixnevex.usercenter.ui.activity.BindAccountPageUI::class.java
                        )
                    )
                }            }



        })

        // Cancel account, guarded against repeated clicks
        val cancelItem=findViewById<ItemView>(R.id.iv_cancle)
        cancelItem.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val curClickTime = System.currentTimeMillis()

                // The same 800 ms rule as the bind row, kept separately on this item, so a quick
                // tap on one row never blocks the other.
                if (curClickTime - cancelItem.lastClickTime > 800L || cancelItem is Checkable) {
                    cancelItem.lastClickTime = curClickTime
                    startActivity(
                        Intent(
                            cancelItem.context,
                            LogoffActivity::class.java
                        )
                    )
                }
            }
        })


        // The title is set in code, replacing any text the layout gives this TextView.
        findViewById<TextView>(R.id.tv_title).setText("账号与安全")

    }


}
