/*
 * Inflates the more-panel operate icon layout and binds it to an OperateIconViewModel. On bind it
 * attaches the model's click listener to the root view and subscribes to the model's
 * iconStatusField, redrawing the root through refreshView with each new IconStatus. On unbind it
 * detaches the listener and removes that same observer, which is why both the observer and the
 * model are kept in fields.
 */
package com.tencent.qqlive.plugin.common.component.operateicon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.R;
import com.tencent.qqlive.plugin.common.component.databinding.IconStatus;
import com.tencent.qqlive.plugin.common.component.databinding.OperateIconStatusView;

/**
 * 自定义按钮类型，用来实现更多面板里各个模块定制化按钮的统一。
 */
public class OperateIconView extends VMTBaseView<OperateIconViewModel> {

    /**
     * Kept so onUnbindViewModel can remove exactly the instance added in onBindViewModel; each
     * bind replaces it with a new one.
     */
    private OnDataChangedObserver<IconStatus> observer;
    private OperateIconViewModel operateIconViewModel;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int layoutId = R.layout.qmt_component_morepanel_operateicon;
        // A non-null inflater always passes the instanceof test, so the layout is inflated through
        // the instrumentation helper; attachToRoot is false, so the root comes back unattached to
        // container.
        return !(inflater instanceof LayoutInflater)
                ? inflater.inflate(layoutId, container, false)
                : XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
    }

    private void setOnClickListener(View.OnClickListener onClickListener) {
        View parentView = getView();
        // Before the view exists there is nothing to attach to, so the listener is dropped rather
        // than stored for later.
        if (parentView == null) {
            return;
        }

        parentView.setOnClickListener(onClickListener);
    }

    @Override
    protected void onUnbindViewModel() {
        // Relies on onBindViewModel having run first, since operateIconViewModel and observer are
        // only set there.
        setOnClickListener(null);
        operateIconViewModel.iconStatusField.removeObserver(observer);
    }

    @Override
    protected void onBindViewModel(OperateIconViewModel model) {
        //设置点击事件
        setOnClickListener(model.onClickListener);
        //订阅自定义view状态, 并刷新界面状态.
        observer = new OnDataChangedObserver<IconStatus>() {
            @Override
            public void onDataChanged(IconStatus oldData, IconStatus newData) {
                // The cast requires the layout root to be an OperateIconStatusView; oldData is
                // ignored and the whole view is redrawn from newData.
                OperateIconStatusView parentView = (OperateIconStatusView) OperateIconView.this.getView();
                parentView.refreshView(newData);
            }
        };
        model.iconStatusField.addObserver(observer);
        operateIconViewModel = model;
    }
}
