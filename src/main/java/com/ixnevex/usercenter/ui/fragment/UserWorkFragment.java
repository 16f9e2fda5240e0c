/*
 * Shows one user's videos in a three-column grid and pages them in through UserCenterViewModel.
 * onResume and being unhidden reset mPage to 1 and request a page. The view model's launch-list
 * LiveData hands each result to the observer, which replaces the list for page 1 and appends for
 * later pages. It then records the last page number and advances mPage. Load-more requests further
 * pages only while mPage has not passed totalPage. A tap opens either the app's own video detail
 * through ModuleHomeService or a films detail activity found by class name, and an empty result
 * shows the empty-state layout instead of the grid.
 */
package com.ixnevex.usercenter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.ixnevex.fc.component.api.ModuleHomeService;
import com.ixnevex.fc.component.api.ServiceUtil;
import com.ixnevex.fc.component.core.app.BaseFragment;
import com.ixnevex.usercenter.R;
import com.ixnevex.usercenter.adapter.GridVideoListAdapter;
import com.ixnevex.usercenter.pojo.VideoItems;
import com.ixnevex.usercenter.utils.UITools;
import com.ixnevex.usercenter.view.GridSpaceItemDecoration;
import com.ixnevex.usercenter.vm.UserCenterViewModel;

import java.util.ArrayList;

public class UserWorkFragment extends BaseFragment {

    private LinearLayout linearNothing;
    private TextView tvToOrderCenter;

    private UserCenterViewModel mViewModel;
    private GridVideoListAdapter videoListAdapter;//视频适配器
    private ArrayList<VideoItems> videoItemsList = new ArrayList<>();

    private String type;
    private long matrixId;

    /**
     * Replaced by last_page from each non-empty result, and compared against mPage before every
     * load-more.
     */
    private int totalPage = 1;
    /**
     * The next page to request, not the last one shown: it grows only after a non-empty page
     * arrives.
     */
    private int mPage = 1;
    private int pageSize = 10;

    /**
     * type and matrixId travel in the arguments Bundle so they are restored with the fragment, and
     * are read back in onViewCreated.
     */
    public static UserWorkFragment newInstance(String type, long matrixId) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putLong("matrix_id", matrixId);
        UserWorkFragment fragment = new UserWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brtv_user_center_work_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_user);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(),3));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(view.getContext()));
        recyclerView.setNestedScrollingEnabled(true);
        linearNothing = view.findViewById(R.id.linear_nothing);
        tvToOrderCenter = view.findViewById(R.id.tv_to_order_center);

        // Without arguments, type stays null and matrixId stays 0, and both are still passed to
        // every request.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
            matrixId = arguments.getLong("matrix_id");
        }

        // Pull-down refresh is off, so reloading from page 1 happens only in onResume and
        // onHiddenChanged.
        refreshLayout.setEnableRefresh(false); //是否启用下拉刷新功能 false：取消
        refreshLayout.setOnLoadMoreListener(layout -> {
            // With last_page 3, the load after page 2 has mPage 3 and fetches, while the load
            // after page 3 has mPage 4 and shows no more data.
            if(mPage <= totalPage){
                loadData();
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Any drag on the header closes it at once, so the header cannot be pulled open.
                if (isDragging) {
                    refreshLayout.closeHeaderOrFooter();
                }
            }
        });

        mViewModel = new ViewModelProvider(this).get(UserCenterViewModel.class);

        videoListAdapter = new GridVideoListAdapter(view.getContext(), videoItemsList);
        videoListAdapter.setListener((position, data) -> {
            // Only type 1 goes to the films page; a null type or any other value opens the
            // short-video detail.
            boolean isShort = (data.getType() == null || data.getType() != 1);
            if(isShort){//短视频、MV 点击跳转自己app
                ModuleHomeService moduleHomeService = ServiceUtil.getModuleHomeService();
                if(moduleHomeService != null){
                    // For "star" only the tapped item is passed, as a one-item list at index 0
                    // with page 1. Other types pass the whole loaded list, the tapped position and
                    // mPage, which is the next page still to fetch.
                    if(TextUtils.equals(type,"star")){
                        ArrayList<VideoItems> starList = new ArrayList<>();
                        starList.add(videoItemsList.get(position));
                        moduleHomeService.toUserVideoDetail(view.getContext(), matrixId, type, 0, 1, pageSize, starList);
                    }else {
                        moduleHomeService.toUserVideoDetail(view.getContext(), matrixId, type, position, mPage, pageSize, videoItemsList);
                    }
                }
            }else {
                //影视剧、综艺、动漫、纪录片 AI、媒资提供的播放页面
                if(data.getId() == null){
                    return;
                }
                try {
                    // The activity is looked up by name at run time, so if that class is absent
                    // the exception is printed and the tap does nothing.
                    Class<?> aClass = Class.forName("com.ixnevex.brtvlist.ui.play.FilmsDetailActivity");
                    Intent intent = new Intent(requireContext(), aClass);
                    intent.putExtra("video_id", data.getId().longValue());//影片ID
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(videoListAdapter);

        // toastShowLong ignores null or empty messages, so an empty message shows no toast.
        mViewModel.getMsg().observe(getViewLifecycleOwner(), aString -> UITools.toastShowLong(view.getContext(), aString));

        mViewModel.getLaunchList().observe(getViewLifecycleOwner(), videoListBasePageData -> {
            // A null or empty list leaves mPage and totalPage unchanged. The load-more spinner is
            // still finished on this path.
            if(videoListBasePageData.getDataList() != null && !videoListBasePageData.getDataList().isEmpty()){
                linearNothing.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 clears the list and resets the no-more-data flag so load-more works again
                // after a reload. Later pages append: with 10 items shown and 10 new,
                // notifyItemRangeInserted(10, 10) is called.
                if(mPage == 1){
                    refreshLayout.setNoMoreData(false);
                    videoItemsList.clear();
                    videoItemsList.addAll(videoListBasePageData.getDataList());
                    videoListAdapter.notifyDataSetChanged();
                }else {
                    int start = videoItemsList.size();
                    videoItemsList.addAll(videoListBasePageData.getDataList());
                    videoListAdapter.notifyItemRangeInserted(start, videoItemsList.size() - start);
                }
                refreshLayout.finishLoadMore();
                // Setting totalPage before mPage++ means the next load-more compares the page
                // after this one against the server's last page.
                totalPage = videoListBasePageData.getLast_page();
                mPage++;
            }else {
                refreshLayout.finishLoadMore();
                linearNothing.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        tvToOrderCenter.setOnClickListener(v -> {
            try {
                // Also resolved by name; if the class cannot be found the user sees a failure
                // toast.
                Class<?> aClass = Class.forName("com.ixnevex.ordercenter.ui.VideoOrderActivity");
                Intent intent = new Intent();
                intent.setClass(getContext(),aClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                UITools.toastShowLong(getContext(), "跳转订单中心失败");
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from page 1, and that result replaces the list
        // rather than appending to it.
        mPage = 1;
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown again by a show/hide transaction, not when it is
        // hidden.
        if(!hidden){
            mPage = 1;
            loadData();
        }
    }

    /**
     * Nothing is returned here: the result arrives later in the getLaunchList observer, which
     * reads mPage again to decide between replacing and appending.
     */
    private void loadData(){
        mViewModel.getVideoList(matrixId,type,mPage,pageSize);
    }
}
