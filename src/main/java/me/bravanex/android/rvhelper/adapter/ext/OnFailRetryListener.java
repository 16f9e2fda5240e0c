package me.bravanex.android.rvhelper.adapter.ext;

/**
 * A click on the failed load-more footer.
 */
public interface OnFailRetryListener {
    void onFailRetry();
}
