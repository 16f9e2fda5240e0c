/*
 * Inflates the share-menu layout, keeps its save, share and discuss buttons, and points their
 * clicks at the bound view model, clearing those listeners again on unbind. onCreateView has to
 * run before binding, because the button fields are filled only there.
 */
package com.tencent.qqlive.qmtplayer.plugin.sharemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class QMTDokiShareMenuView extends VMTBaseView<QMTDokiShareMenuVM> {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the returned view is not yet added to parent here.
        View layoutView = XMLParseInstrumentation.inflate(inflater, R.layout.cut_publish_menu_layout, parent, false);
        mCutBtnSave = layoutView.findViewById(R.id.cut_btn_save);
        mCutBtnShare = layoutView.findViewById(R.id.cut_btn_share);
        mCutBtnDiscuss = layoutView.findViewById(R.id.cut_btn_discuss);
        return layoutView;
    }

    @Override
    protected void onBindViewModel(QMTDokiShareMenuVM viewModel) {
        mCutBtnSave.setOnClickListener(viewModel);
        mCutBtnShare.setOnClickListener(viewModel);
        mCutBtnDiscuss.setOnClickListener(viewModel);
    }

    @Override
    protected void onUnbindViewModel() {
        // Clearing the listeners drops the references to the old view model, so clicks after
        // unbind reach nothing.
        mCutBtnSave.setOnClickListener(null);
        mCutBtnShare.setOnClickListener(null);
        mCutBtnDiscuss.setOnClickListener(null);
    }

    private LinearLayout mCutBtnSave;
    private LinearLayout mCutBtnShare;
    private LinearLayout mCutBtnDiscuss;
}
