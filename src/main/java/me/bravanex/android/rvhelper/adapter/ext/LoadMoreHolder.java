/*
 * Holds the load-more footer row, whose view must be a BaseFootView with loading, no-more-data and
 * fail child views. setFootViewStatus shows exactly one of the three for a given status, and
 * setFailRetryListener turns the fail view into a retry button. DelegateAdapter calls both once,
 * when it creates the holder.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.MethodInfo;

/* package */class LoadMoreHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {
    private BaseFootView mFootView;

    /* package */LoadMoreHolder(View itemView) {
        super(itemView);
        if (itemView instanceof BaseFootView) {
            mFootView = (BaseFootView) itemView;
        } else {
            // Other roots are rejected here so that setFootViewStatus can use mFootView directly.
            throw new IllegalArgumentException("foot view 必须继承自BaseFootView");
        }
    }

    /* package */void setFailRetryListener(final OnFailRetryListener listener) {
        if (listener != null) {
            ((BaseFootView) itemView).mFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, LoadMoreHolder.class);
                    if (mFootView != null) {
                        // A click on the fail view switches the footer to loading before the
                        // listener runs. The adapter's mLoadMoreStatus is not changed here, so
                        // canLoadMore stays false until moreLoading or refresh is called.
                        mFootView.mFailView.setVisibility(View.INVISIBLE);
                        mFootView.mLoadingView.setVisibility(View.VISIBLE);
                        mFootView.mFailView.setVisibility(View.INVISIBLE);
                    }
                    listener.onFailRetry();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /* package */void setFootViewStatus(LoadMoreStatus status) {
        switch (status) {
            case FAIL:
                mFootView.mLoadingView.setVisibility(View.INVISIBLE);
                mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
                mFootView.mFailView.setVisibility(View.VISIBLE);
                break;
            case NO_MORE_DATA:
                mFootView.mLoadingView.setVisibility(View.INVISIBLE);
                mFootView.mNoMoreDataView.setVisibility(View.VISIBLE);
                mFootView.mFailView.setVisibility(View.INVISIBLE);
                break;
            // Any status other than FAIL and NO_MORE_DATA shows the loading view.
            default:
                mFootView.mLoadingView.setVisibility(View.VISIBLE);
                mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
                mFootView.mFailView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
