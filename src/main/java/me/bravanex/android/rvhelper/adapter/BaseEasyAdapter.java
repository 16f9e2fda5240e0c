package me.bravanex.android.rvhelper.adapter;

import android.view.View;

/**
 * An adapter whose holders are plain {@link HelperHolder}s: subclasses only bind in convert.
 */
public abstract class BaseEasyAdapter<T> extends BaseHelpHolderAdapter<T, HelperHolder<T>> {

    public BaseEasyAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected HelperHolder<T> onCreateHelpHolder(View itemView) {
        return new HelperHolder<>(itemView);
    }
}
