/*
 * Base for more-panel icon buttons: a subclass supplies buildIconStatus, and the model publishes
 * that status through iconStatusField, which OperateIconView observes. The model is its own click
 * listener, and each click flips the selected flag on the stored iconStatus and publishes it again
 * so the view can redraw.
 */
package com.tencent.qqlive.plugin.common.component.operateicon;

import android.view.View;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.component.databinding.IconStatus;

/**
 * 自定义按钮类型，用来实现更多面板里各个模块定制化按钮的统一。
 * 实现步骤见注释，参考口径按照注释实现。
 */
public abstract class OperateIconViewModel extends VMTBaseUIComponentViewModel implements View.OnClickListener {
    /**
     * Starts as null; nothing is published until onViewInstalled sets the built status.
     */
    protected VMTObservableData<IconStatus> iconStatusField = new VMTObservableData<>(null, VMTObservableData.COMPARATOR_NULL);
    protected final VMTBasePlugin<?, ?, ?> basePlugin;
    protected View.OnClickListener onClickListener;
    protected IconStatus iconStatus;


    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return OperateIconView.class;
    }

    public OperateIconViewModel(VMTBasePlugin<?, ?, ?> basePlugin) {
        super(basePlugin);
        this.basePlugin = basePlugin;
        // The view attaches this listener on bind, so clicks reach onClick unless a subclass
        // replaces it before binding.
        this.onClickListener = this;
    }

    @Override
    protected void onViewInstalled() {
        super.onViewInstalled();
        /**
         * 1、构建按钮状态并通知界面刷新。
         */
        iconStatus = buildIconStatus();
        iconStatusField.set(iconStatus);
    }

    /**
     * 2、当需要更新的的时候，调用这个方法会通知UI刷新，也可以直接在 iconStatus 实例上操作，避免传递
     */
    public void updateIconStatus(IconStatus iconStatus) {
        // Only the observable is set; the iconStatus field used by onClick is left as is, so
        // onClick keeps toggling the instance built by buildIconStatus.
        iconStatusField.set(iconStatus);
    }

    /**
     * 3、子类来实现改变 {@link com.tencent.qqlive.plugin.common.component.databinding.IconStatus} 里的文本和状态的方法
     */
    protected abstract IconStatus buildIconStatus();


    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, OperateIconViewModel.class);
        // Clicks before onViewInstalled find no status and are ignored; onClickEventEnd still
        // runs, so every enter is paired with an end.
        if (iconStatus == null) {
            MethodInfo.onClickEventEnd();
            return;
        }
        /**
         * 4、应用层如果需要特殊处理点击事件可以 override 这个 onClick 方法，里面还加上了点击能反转状态的逻辑，继承的子类需要把下面的处理加上方便一点，不然自己判断一遍也行。
         */
        boolean newSelected = !iconStatus.isSelected();
        iconStatus.setSelected(newSelected);
        // The same, now mutated, instance is set again, so a status that was unselected is
        // published as selected.
        updateIconStatus(iconStatus);
        MethodInfo.onClickEventEnd();
    }
}
