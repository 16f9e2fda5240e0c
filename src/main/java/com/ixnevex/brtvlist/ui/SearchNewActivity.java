/*
 * Runs a search screen where a custom on-screen keyboard types into the search box, and a scroll
 * view shows two lists: saved search history as tags, and a hot list from the view model in a
 * grid. Every way of starting a search (keyboard commit, the IME search action, a history tag, a
 * hot item) goes through searchKey. That method swaps a SearchMainFragment into frame_search and
 * hides the scroll view. The term then goes through updateLocalRecord, which moves it to the front
 * of the history and persists it. mDatas mirrors the tags shown and recorder holds the persisted
 * history, so both are rewritten together.
 */
package com.ixnevex.brtvlist.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.adapter.HotAdapter;
import com.ixnevex.brtvlist.ui.fragment.SearchMainFragment;
import com.ixnevex.brtvlist.utils.SearchRecorder;
import com.ixnevex.brtvlist.utils.UITools;
import com.ixnevex.brtvlist.view.ZFlowLayout;
import com.ixnevex.brtvlist.vm.SearchActivityViewModel;
import com.ixnevex.fc.component.core.app.BaseActivity;
import com.ixnevex.fc.component.core.view.keyboard.LibKeyboard;
import com.ixnevex.fc.component.core.view.keyboard.TouchEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchNewActivity extends BaseActivity {
    private LibKeyboard mLibKeyboard;
    private ZFlowLayout mZFlowLayout;
    private NestedScrollView scrollView;
    private RecyclerView mRecycler;
    private FrameLayout frameHistory;
    private TouchEditText editSearch;
    private TextView tvCancel;
    private TextView tvClearDb;
    private ImageView imageDelete;

    /**
     * Same order as the tags handed to mZFlowLayout; tag clicks index into it, so it is replaced
     * whenever the layout's data is.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Backing list for hotAdapter; it is refilled in place so the list object given to the adapter
     * stays the same one.
     */
    private List<String> hotList = new ArrayList<>();
    private HotAdapter hotAdapter;
    private SearchActivityViewModel mViewModel;
    private SearchRecorder recorder;
    /**
     * Term of the results now shown, or null; searchKey uses it to skip rebuilding the results
     * when the same term is searched again.
     */
    private String lastKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blist_activity_play_search);
        UITools.initTitleBar(this, findViewById(R.id.title_container), Color.parseColor("#191A1E"));

        mZFlowLayout = findViewById(R.id.zflowLayout);
        mZFlowLayout.setAverageInColumn(true);
        scrollView = findViewById(R.id.scrollView);
        editSearch = findViewById(R.id.edit_search);
        tvCancel = findViewById(R.id.tv_cancel);
        tvClearDb = findViewById(R.id.tv_clear_db); // 清空历史记录
        mRecycler = findViewById(R.id.recycler_hot);
        frameHistory = findViewById(R.id.frame_history);
        imageDelete = findViewById(R.id.image_delete);

        FrameLayout fl = findViewById(R.id.fl);
        // Binds the keyboard into the fl container with a search commit label and an empty hint;
        // the next call makes it type into editSearch.
        mLibKeyboard = new LibKeyboard(this).bind(fl).setCommitText("搜索").setHint("");
        mLibKeyboard.setOutTouchEditText(editSearch);

        mRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Turned off so the grid scrolls with the outer NestedScrollView instead of on its own.
        mRecycler.setNestedScrollingEnabled(false);

        hotAdapter = new HotAdapter(hotList);
        mRecycler.setAdapter(hotAdapter);

        recorder = new SearchRecorder(this);

        mViewModel = new ViewModelProvider(this).get(SearchActivityViewModel.class);

        mViewModel.getMsg().observe(this, msg -> {
            UITools.toastShowLong(this, msg);
        });

        mViewModel.getLaunchList().observe(this, list -> {
            // 显示最热搜索
            hotList.clear();
            hotList.addAll(list);
            hotAdapter.notifyDataSetChanged();

            // An empty hot list leaves the grid empty and the cursor untouched.
            if (list.size() > 0) {
                String first = list.get(0);
                selectionSearch(); // 选中最新输入的文字
            }
        });
        // Requests the hot list; the result arrives later through the getLaunchList observer
        // above.
        mViewModel.getHot();

        // History is loaded before setListener, so mDatas already matches the tags when the click
        // handlers are wired.
        loadData();
        setListener();

        mLibKeyboard.setCommitCallback(s -> {
            // s 当前输入框的内容,
            mLibKeyboard.dismiss(); // 关闭键盘
            // Blank or whitespace-only input only closes the keyboard, with no search and no
            // history change.
            if (s != null && !TextUtils.isEmpty(s.trim())) {
                searchKey(s);
                editSearch.setText(s);
                selectionSearch(); // 选中最新输入的文字

                updateLocalRecord(s); // 更新本地列表记录
            }
            return null;
        });

    }

    /**
     * Puts the cursor after the last character, so after setText the box shows the searched term
     * with the caret at its end; empty text is left alone.
     */
    private void selectionSearch() {
        Editable text = editSearch.getText();
        if (!TextUtils.isEmpty(text)) {
            editSearch.setSelection(text.length());
        }
    }

    private void setListener() {
        tvCancel.setOnClickListener(v -> {
            // A GONE scroll view means results are showing, so Cancel goes back to the history and
            // hot lists; otherwise Cancel leaves the screen.
            if (scrollView.getVisibility() == View.GONE) {
                // 去掉列表显示
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                Fragment fragment = supportFragmentManager.findFragmentByTag(SearchMainFragment.class.getName());
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                // Committed even when no fragment was found, in which case the transaction does
                // nothing.
                transaction.commitAllowingStateLoss();

                // 重新显示历史列表
                int size = recorder.getCache().size();
                // With an empty cache the tags keep what they showed before; only a non-empty
                // cache refills mDatas and reshows the history block.
                if (size > 0) {
                    mDatas.clear();
                    mDatas.addAll(recorder.getCache());
                    mZFlowLayout.setmDatas(mDatas);
                    if (mZFlowLayout.getVisibility() == View.GONE) {
                        mZFlowLayout.setVisibility(View.VISIBLE);
                        frameHistory.setVisibility(View.VISIBLE);
                    }
                }
                scrollView.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        });

        tvClearDb.setOnClickListener(v -> {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("确认清除记录？")
                    .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                    .setPositiveButton("确认", (dialog12, which) -> {
                        dialog12.dismiss();
                        // Empties the in-memory history and writes an empty string to storage, so
                        // the following loadRecord finds nothing and returns an empty list.
                        recorder.clear();
                        mZFlowLayout.setmDatas(recorder.loadRecord());
                        mZFlowLayout.setVisibility(View.GONE);
                        frameHistory.setVisibility(View.GONE);
                    })
                    .create();
            dialog.show();
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入的文字如果为空，隐藏删除按钮，反之即显示！
                String text = s.toString();
                // The delete icon shows only for text with a non-space character; the setText
                // calls elsewhere also pass through here.
                if (!TextUtils.isEmpty(text.trim())) {
                    imageDelete.setVisibility(View.VISIBLE);
                } else {
                    imageDelete.setVisibility(View.GONE);
                }
            }
        });

        imageDelete.setOnClickListener(v -> editSearch.setText(""));

        // 历史记录搜索标签
        mZFlowLayout.setOnTagClickListener((view, index) -> {
            // The index is into mDatas, which holds the tags in the same order.
            String key = mDatas.get(index);
            searchKey(key);
            editSearch.setText(key); // 搜索框中
            selectionSearch(); // 选中最新输入的文字

            // 更新列表
            updateLocalRecord(key);
        });

        // 最热搜索标签
        hotAdapter.setOnItemClickListener(position -> {
            String key = hotList.get(position);
            if (!TextUtils.isEmpty(key)) {
                searchKey(key);
                editSearch.setText(key); // 搜索框中
                selectionSearch(); // 选中最新输入的文字

                // 更新列表
                updateLocalRecord(key);
            }
        });

        // Returns true for every action, so none falls through to default handling; only the
        // search action with non-blank text starts a search.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 回车键搜索功能
                Editable text = editSearch.getText();
                if (text != null) {
                    String key = text.toString();
                    if (!TextUtils.isEmpty(key.trim())) {
                        searchKey(key);
                        mLibKeyboard.dismiss(); // 隐藏键盘
                        editSearch.setText(key); // 设置出当前文字
                        selectionSearch(); // 选中最新输入的文字

                        // 更新列表
                        updateLocalRecord(key);
                    }
                }
            }
            return true; // 消费该事件
        });
    }

    /**
     * Builds a new list with key first, followed by every other cached term in its old order, then
     * shows and saves it. add2Cache leaves an existing term where it is, so this is what moves a
     * repeated term to the front. Example: cache [b, a, c] with key a gives [a, b, c].
     */
    private void updateLocalRecord(String key) {
        // 将key放到第一位，并更新列表
        List<String> keywords = new ArrayList<>();
        keywords.add(key);
        List<String> cache = recorder.getCache();
        for (String s : cache) {
            if (!TextUtils.equals(s, key)) {
                keywords.add(s);
            }
        }
        mDatas.clear();
        mDatas.addAll(keywords);
        mZFlowLayout.setmDatas(mDatas);
        recorder.saveAll(keywords); // 持久化
    }

    /**
     * Replaces any shown SearchMainFragment with one for key, then hides the scroll view. If key
     * equals lastKeyWord while results are showing, it returns without changes; after Cancel the
     * scroll view is visible again, so the same term searches anew. A non-empty key is added to
     * the history cache and saved. An empty key only removes the results and clears lastKeyWord,
     * and still hides the scroll view.
     */
    private void searchKey(String key) {
        if (lastKeyWord != null) {
            // 当前搜索关键字和上一个是同一个
            if (TextUtils.equals(key, lastKeyWord) && scrollView.getVisibility() == View.GONE) {
                return;
            }
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Looked up by the same class-name tag the add below uses, so old results are removed
        // before new ones are added.
        Fragment storeFragment = supportFragmentManager.findFragmentByTag(SearchMainFragment.class.getName());
        if (storeFragment != null) {
            transaction.remove(storeFragment);
        }
        if (!TextUtils.isEmpty(key)) {
            recorder.add2Cache(key);
            recorder.save();
            lastKeyWord = key;
            Fragment fragment = SearchMainFragment.newInstance(key);
            transaction.add(R.id.frame_search, fragment, SearchMainFragment.class.getName());
        } else {
            lastKeyWord = null;
        }
        transaction.commitAllowingStateLoss();
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Fills mDatas from storage, and hides both the tags and the history frame when there are
     * none.
     */
    private void loadData() {
        mDatas.clear();
        mDatas.addAll(recorder.loadRecord());
        mZFlowLayout.setmDatas(mDatas);
        if (mDatas.size() > 0) {
            mZFlowLayout.setVisibility(View.VISIBLE);
            frameHistory.setVisibility(View.VISIBLE);
        } else {
            mZFlowLayout.setVisibility(View.GONE);
            frameHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the custom keyboard on each resume unless it is already up.
        if (!mLibKeyboard.isShow()) {
            mLibKeyboard.showKeyboard(); // 显示键盘
        }
    }

    @Override
    protected void onPause() {
        mLibKeyboard.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLibKeyboard.unbind();
        super.onDestroy();
    }
}
