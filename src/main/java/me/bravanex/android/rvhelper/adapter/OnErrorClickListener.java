package me.bravanex.android.rvhelper.adapter;

/**
 * A click on the error row of a DelegateAdapter.
 */
public interface OnErrorClickListener {
    void onErrorClick();
}
