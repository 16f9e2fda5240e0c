/*
 * Wraps another RecyclerView adapter and adds rows of its own. While the wrapped adapter has no
 * items, it shows a single loading, empty, error or blank row chosen by mStatus; once it has
 * items, it can append a load-more footer after them. getItemCount, getItemViewType and getItemId
 * each compare a position with the wrapped count to choose between an added row and a delegated
 * one, and onCreateViewHolder builds the added rows from replaceable layout ids. Holders that
 * implement DelegateViewHolder are kept away from the wrapped adapter in bind and lifecycle
 * callbacks. The more* methods record mLoadMoreStatus and repaint the footer view that was created
 * last.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.List;

import me.bravanex.android.rvhelper.R;
import me.bravanex.android.rvhelper.adapter.OnErrorClickListener;

public class DelegateAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter {
    /**
     * View types of the added rows. onCreateViewHolder tests these before delegating, so a wrapped
     * view type with one of these values would be built as an added row.
     */
    private static final int NONE_TYPE = 665;
    private static final int LOADING_TYPE = 666;
    private static final int EMPTY_TYPE = 667;
    private static final int ERROR_TYPE = 668;
    private static final int MORE_DATA_TYPE = 669;

    /**
     * Ids that getItemId returns for the added rows in place of a wrapped item id.
     */
    private static final int NONE_ID = 554;
    private static final int LOADING_ID = 555;
    private static final int EMPTY_ID = 556;
    private static final int ERROR_ID = 557;
    private static final int MORE_DATA_ID = 558;

    private T mAdapter;
    private boolean mEnableLoadMore;
    private OnErrorClickListener mOnErrorClickListener;
    private OnFailRetryListener mOnFailRetryListener;

    private int mEmptyLayoutResId = R.layout.rvhelper_adapter_default_empty;
    private int mLoadingLayoutResId = R.layout.rvhelper_adapter_default_loading;
    private int mErrorLayoutResId = R.layout.rvhelper_adapter_default_error;
    private int mLoadMoreLayoutResId = R.layout.rvhelper_adapter_default_foot_view;

    /**
     * Which state row to show while the wrapped adapter is empty; getItemCount resets it to NONE
     * whenever the wrapped adapter has items.
     */
    private Status mStatus = Status.NONE;
    /**
     * Starts as LOADING, so canLoadMore is true until moreFail or moreComplete is called.
     */
    private LoadMoreStatus mLoadMoreStatus = LoadMoreStatus.LOADING;
    /**
     * Footer view from the last MORE_DATA_TYPE holder created. It is null until then, and while it
     * is null the more* methods only record the status.
     */
    private BaseFootView mFootView;

    /**
     * 需要加载更多时用此构造函数
     */
    public DelegateAdapter(T adapter, boolean enableLoadMore) {
        this.mAdapter = adapter;
        this.mEnableLoadMore = enableLoadMore;
    }

    /**
     * 不需要加载更多时用此构造函数
     */
    public DelegateAdapter(T adapter) {
        this(adapter, false);
    }

    public T getAdapter() {
        return mAdapter;
    }

    /* package */Status getStatus() {
        return mStatus;
    }

    /**
     * 是否可以加载更多
     */
    public boolean canLoadMore() {
        return mLoadMoreStatus == LoadMoreStatus.LOADING;
    }

    /**
     * 判断position下标是否不在原始adapter中，
     * 如果position不在原始adapter中，表示是新加的条目
     */
    public boolean isGridRow(int position) {
        int itemCount = mAdapter.getItemCount();
        // True only for added rows: with a wrapped count of 3, positions 3 and up are footer rows,
        // and with a count of 0 every position is a state row.
        return itemCount <= 0 || position >= itemCount;
    }

    public void setOnErrorClickListener(OnErrorClickListener onErrorClickListener) {
        this.mOnErrorClickListener = onErrorClickListener;
    }

    public void setOnFailRetryListener(OnFailRetryListener onFailRetryListener) {
        this.mOnFailRetryListener = onFailRetryListener;
    }

    public void setErrorLayout(int errorLayoutResId) {
        this.mErrorLayoutResId = errorLayoutResId;
    }

    public void setLoadingLayout(int loadingLayoutResId) {
        this.mLoadingLayoutResId = loadingLayoutResId;
    }

    public void setEmptyLayout(int emptyLayoutResId) {
        this.mEmptyLayoutResId = emptyLayoutResId;
    }

    public void setFootViewLayout(int footViewLayoutResId) {
        this.mLoadMoreLayoutResId = footViewLayoutResId;
    }

    /**
     * 加载中
     */
    public void loading() {
        // Skips the full refresh when the state is unchanged. The state row only appears while the
        // wrapped adapter has no items.
        if (mStatus != Status.LOADING) {
            mStatus = Status.LOADING;
            notifyDataSetChanged();
        }
    }

    /**
     * 加载为空
     */
    public void empty() {
        if (mStatus != Status.EMPTY) {
            mStatus = Status.EMPTY;
            notifyDataSetChanged();
        }
    }

    /**
     * 加载数据失败
     */
    public void error() {
        if (mStatus != Status.ERROR) {
            mStatus = Status.ERROR;
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多失败
     */
    public void moreFail() {
        // The status is stored even when no footer exists yet, so a footer created later starts in
        // this state through setFootViewStatus.
        this.mLoadMoreStatus = LoadMoreStatus.FAIL;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.INVISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
            mFootView.mFailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分页完成，没有更多数据
     */
    public void moreComplete() {
        this.mLoadMoreStatus = LoadMoreStatus.NO_MORE_DATA;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.INVISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.VISIBLE);
            mFootView.mFailView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更多数据加载中
     */
    public void moreLoading() {
        this.mLoadMoreStatus = LoadMoreStatus.LOADING;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.VISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
            mFootView.mFailView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新加载
     */
    public void refresh() {
        // Only resets the footer to loading, which makes canLoadMore true again; it does not touch
        // mStatus or the wrapped data.
        moreLoading();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NONE_TYPE) {
            // NONE_TYPE gets a plain empty View, which is a blank row.
            View view = new View(parent.getContext());
            return new DefaultHolder(view);
        } else if (viewType == LOADING_TYPE) {
            View view = getView(parent, mLoadingLayoutResId);
            return new LoadingHolder(view);
        } else if (viewType == EMPTY_TYPE) {
            View view = getView(parent, mEmptyLayoutResId);
            return new EmptyHolder(view);
        } else if (viewType == ERROR_TYPE) {
            View view = getView(parent, mErrorLayoutResId);
            return new ErrorHolder(view, mOnErrorClickListener);
        } else if (viewType == MORE_DATA_TYPE) {
            // The inflated root is cast to BaseFootView and kept in mFootView so later status
            // changes can reach it. The holder then paints the current mLoadMoreStatus and hooks
            // up the retry listener.
            mFootView = (BaseFootView) getView(parent, mLoadMoreLayoutResId);
            LoadMoreHolder holder = new LoadMoreHolder(mFootView);
            holder.setFootViewStatus(mLoadMoreStatus);
            holder.setFailRetryListener(mOnFailRetryListener);
            return holder;
        } else {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    private View getView(ViewGroup parent, int layoutResId) {
        // Inflates with attachToRoot false, since RecyclerView attaches item views itself; the
        // parent is still passed so the root's layout params are resolved against it.
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view;
        if (mInflater instanceof LayoutInflater) {
            view = XMLParseInstrumentation.inflate(mInflater, layoutResId, parent, false);
        } else {
            view = mInflater.inflate(layoutResId, parent, false);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Added rows are not passed to the wrapped adapter for binding. Their content comes only
        // from creation and from the more* methods.
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = mAdapter.getItemCount();
        // Empty wrapped adapter: one state row, except when the status is NONE and load more is
        // off, which gives 0 rows. With NONE and load more on, the single row is the blank
        // NONE_TYPE view.
        if (itemCount == 0) {
            if (!(mStatus == Status.NONE && !mEnableLoadMore)) {
                itemCount = 1;
            }
        } else {
            // Items present: any state is cleared, and with load more on one footer row is added.
            // For example, 5 items give 6 rows, with the footer at position 5.
            mStatus = Status.NONE;
            if (mEnableLoadMore) {
                itemCount += 1;
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = mAdapter.getItemCount();
        if (itemCount == 0) {
            // When the wrapped count is 0, the state row answers for any position; NONE and any
            // other status fall through to the blank type.
            switch (mStatus) {
                case LOADING: return LOADING_TYPE;
                case EMPTY:   return EMPTY_TYPE;
                case ERROR:   return ERROR_TYPE;
                default:      return NONE_TYPE;
            }
        } else if (position >= itemCount) {
            return MORE_DATA_TYPE;
        }
        // Positions below the wrapped count pass through unchanged, because added rows only ever
        // come after the wrapped items.
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        int itemCount = mAdapter.getItemCount();
        if (itemCount == 0) {
            switch (mStatus) {
                case LOADING: return LOADING_ID;
                case EMPTY:   return EMPTY_ID;
                case ERROR:   return ERROR_ID;
                default:      return NONE_ID;
            }
        } else if (position >= itemCount) {
            return MORE_DATA_ID;
        }
        return mAdapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            return mAdapter.onFailedToRecycleView(holder);
        }
        // Added rows fall back to RecyclerView's default handling.
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwarded unconditionally, so the wrapped adapter sees the same RecyclerView as this
        // one.
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
