/*
 * A view-less fragment that runs the SDK launch. start shows a loading dialog and asks
 * ZHBridgeViewModel to start the SDK. The observers then close the dialog, show messages as toasts
 * and open ZHPlayerActivity with the scene id. Coming back from that activity cancels both the
 * dialog and the view model.
 */
package com.ixnevex.fc.component.home.zhuohe

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.velnenex.zhkj.sdk.activity.ZHPlayerActivity
import com.velnenex.zhkj.sdk.constants.IntentKey
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.view.dialog.LoadingDialog

/**
 * 桥梁Fragment
 */

class ZHBridgeFragment : BaseFragment(){

    companion object {
        /**
         * UI界面请求码
         */
        private const val REQUEST_UI = 1
    }

    /**
     * Scoped to this fragment, so the view model and its LiveData values outlive a recreated view.
     */
    private val mViewModel : ZHBridgeViewModel by lazy {
        ViewModelProvider(this)[ZHBridgeViewModel::class.java]
    }

    private val mLoading : LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    /**
     * Launch value already held by the view model when the view was created; it was handled before.
     */
    private var mHandledLaunch : Any? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An empty View gives the fragment a view lifecycle for its observers without any visible
        // UI.
        return View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoading.setOnBackPressedCallback{
            // Pressing back while loading stops the view model's pending work.
            mViewModel.cancel()
            false
        }
        // LiveData replays its last value to a new observer. Storing that value here lets the
        // observer skip the replay, so the player is not reopened when the view is recreated.
        mHandledLaunch = mViewModel.launchZHUI.value
        observeAll()
    }

    private fun observeAll(){
        mViewModel.msg.observe(viewLifecycleOwner){
            // A null message shows as an empty toast.
            Toast.makeText(requireContext(), it?:"", Toast.LENGTH_SHORT).show()
        }
        mViewModel.launchSDKRes.observe(viewLifecycleOwner){
            mLoading.dismiss()
        }
        mViewModel.launchZHUI.observe(viewLifecycleOwner){
            // This is an identity check, so only a newly posted object passes. Posting the same
            // object again is ignored.
            if (it === mHandledLaunch) return@observe
            mLoading.dismiss()
            startZHUI(it.sceneId)

        }
    }

    internal fun start(baseUrl : String){
        mLoading.show()
        mViewModel.startZHSDK(baseUrl)
    }

    private fun startZHUI(sceneId : String?){
        val bundle = Bundle()
        bundle.putString(IntentKey.INTENT_KEY_NAME.key, sceneId)

        val intent = Intent(context, ZHPlayerActivity::class.java)
        intent.putExtra(IntentKey.INTENT_KEY_BUNDLE.key, bundle)

        // REQUEST_UI lets onActivityResult tell this result apart.
        startActivityForResult(intent, REQUEST_UI);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_UI){
            // This runs for any result code, including a cancelled player.
            mLoading.cancel()
            mViewModel.cancel()
        }
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view.
        mLoading.dismiss()
        super.onDestroyView()
    }
}
