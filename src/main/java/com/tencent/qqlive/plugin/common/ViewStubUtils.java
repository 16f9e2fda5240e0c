/*
 * Swaps a view in and out of a parent in place of a placeholder. replaceFromViewStub puts a
 * detached target at the placeholder's child index and gives it the placeholder's id and layout
 * params. replaceToViewStub does the reverse: a new ViewStub takes the target's id and params and
 * its place, and the target's id is cleared. Reusing the child index keeps sibling order, so the
 * two calls can alternate on the same slot.
 */
package com.tencent.qqlive.plugin.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

/**
 * 用于 ViewStub 的替换、恢复。会保持两个视图的 id、layout_params 同步
 */
public class ViewStubUtils {
    private static final String TAG = "ViewStubUtils";

    /**
     * 替换占位视图
     * <p>
     * 操作后，占位视图会不存在于父视图中
     *
     * @param placeHolder 占位视图
     * @param target      要替换的目标视图，内部操作时需要同步占位视图的属性
     */
    public static void replaceFromViewStub(View placeHolder, View target) {
        if (placeHolder == null) {
            return;
        }

        if (target == null) {
            return;
        }

        if (target == placeHolder) {
            return;
        }

        // A view can have only one parent, and addView would throw for a target that is still
        // attached elsewhere.
        if (target.getParent() != null) {
            throwExceptionIfDebug("\u76ee\u6807\u89c6\u56fe\u5b58\u5728\u7236\u89c6\u56fe");
            return;
        }

        ViewParent placeHolderParent = placeHolder.getParent();
        if (!(placeHolderParent instanceof ViewGroup)) {
            throwExceptionIfDebug("\u5360\u4f4d\u89c6\u56fe\u65e0\u7236\u89c6\u56fe");
            return;
        }

        // -1 is View.NO_ID, so a target with no id, or with the placeholder's id, passes; any
        // other id would be overwritten just below.
        if ((target.getId() != -1
                && target.getId() != placeHolder.getId())) {
            throwExceptionIfDebug("\u76ee\u6807\u89c6\u56fe\u7684 id \u5c06\u88ab\u5360\u4f4d\u89c6\u56fe\u7684 id \u66ff\u6362\uff0c\u6240\u4ee5\u4e0d\u5e94\u8be5\u6307\u5b9a\u89c6\u56fe id");
            return;
        }

        // 同步占位占位信息到目标视图
        target.setId(placeHolder.getId());
        target.setLayoutParams(placeHolder.getLayoutParams());

        ViewGroup parent = (ViewGroup) placeHolderParent;
        // The index is read before removal, so a placeholder at index 2 leaves the target at index
        // 2, between the same siblings.
        final int index = parent.indexOfChild(placeHolder);
        parent.removeViewInLayout(placeHolder);
        parent.addView(target, index);
    }

    /**
     * 占位视图
     *
     * @param target 要替换为 ViewStub 的视图
     */
    public static void replaceToViewStub(View target) {
        if (target == null) {
            return;
        }

        ViewParent targetParent = target.getParent();
        if (!(targetParent instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) targetParent;

        ViewStub viewStub = new ViewStub(target.getContext().getApplicationContext());
        viewStub.setId(target.getId());
        viewStub.setLayoutParams(target.getLayoutParams());
        // With its id cleared, the detached target passes the id check in replaceFromViewStub when
        // it is swapped back into this stub's place.
        target.setId(View.NO_ID);

        final int index = parent.indexOfChild(target);
        parent.removeViewInLayout(target);
        parent.addView(viewStub, index);
    }

    private static void throwExceptionIfDebug(String message) {
    }
}
