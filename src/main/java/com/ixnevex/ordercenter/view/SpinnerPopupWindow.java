/*
 * Dropdown popup that lists CategoryData items in a RecyclerView through SpinnerAdapter and
 * reports a new choice to an OnSpinnerSelectListener. The show methods place it below an anchor or
 * at the bottom of the window, and dim the owning activity. The dismiss listener set in the
 * constructor undims it, so every way of closing restores the background, whether an item tap or
 * an outside touch.
 */
package com.ixnevex.ordercenter.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.ordercenter.R;
import com.ixnevex.ordercenter.adapter.SpinnerAdapter;
import com.ixnevex.ordercenter.callBack.OnSpinnerSelectListener;
import com.ixnevex.ordercenter.pojo.CategoryData;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpinnerPopupWindow extends PopupWindow {
    /**
     * Keeps the last value passed to setAnimationStyle.
     */
    private int animationStyle = 0;

    /**
     * The activity is held weakly; once it has been collected, dimming and undimming do nothing.
     */
    private final WeakReference<Activity> mActivity;

    /**
     * 构造函数
     *
     * @param context context
     * @param list    CategoryData集合
     */
    public SpinnerPopupWindow(final Activity context, final List<CategoryData> list, OnSpinnerSelectListener spinnerSelectListener) {
        mActivity = new WeakReference<>(context);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.order_sipnner_seletor_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        update();
        //点击空白（弹窗外部）时关闭弹窗
        setOutsideTouchable(true);
        if (animationStyle != 0) {
            setAnimationStyle(animationStyle);
        }
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final RecyclerView recyclerView = contentView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        SpinnerAdapter adapter = new SpinnerAdapter(list);
        recyclerView.setAdapter(adapter);
        //适配器传递item信息
        adapter.setOnItemClickListener((position, itemData) -> {

            // Tapping the item that is already checked does nothing and leaves the popup open.
            // Otherwise the adapter marks the new position, the listener is told, and the popup
            // closes.
            if (itemData.isChecked()) return;
            adapter.selected(position);
            spinnerSelectListener.onSelected(position, itemData);
            dismiss();
        });
        setOnDismissListener(() -> lightBackground());
    }

    @Override
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        super.setAnimationStyle(animationStyle);
    }

    /**
     * 显示PopupWindow
     *
     * @param anchorView anchorView
     */
    public void showPopupWindow(View anchorView) {
        // The isShowing check stops a second show, which would also dim the activity again. The
        // popup sits 40 pixels below the bottom of the anchor.
        if (!isShowing()) {
            showAsDropDown(anchorView, 0, 40);
            darkenBackground(0.6f);
        }
    }

    public void showPopupWindowOnBottom(View anchorView) {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            darkenBackground(0.6f);
        }
    }

    /**
     * 使背景变暗
     */
    private void darkenBackground(Float alpha) {
        Activity activity = mActivity.get();
        if(activity!=null) {
            // The layout parameters are changed and then reapplied with setAttributes, because
            // editing them alone does not update the window.
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha; //0.0-1.0
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 变亮背景
     */
    private void lightBackground() {
        Activity activity = mActivity.get();
        if(activity!=null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }
}
