/*
 * Maps a view-model class to the view class that renders it; subclasses must supply getViewType
 * and may list the view-model types open to customization.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.export.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

import java.util.List;

/**
 * 主要实现如下功能：
 * - 提供当前viewmodel和view的关联配置，使用方可以自行修改viewmodel的类型
 */
public abstract class VMTBasePluginViewConfig {

    protected VMTBasePluginViewConfig() {}

    @Nullable
    public List<Class<? extends VMTBaseViewModel>> getSupportedCustomizableViews() {
        // By default no view-model types are declared customizable.
        return null;
    }

    @NonNull
    public abstract Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getViewType(@NonNull Class<? extends VMTBaseViewModel> viewModelType);
}
