package com.ixnevex.ordercenter.callBack;

import com.ixnevex.ordercenter.pojo.CategoryData;

/**
 * Receives the entry chosen in a spinner popup and its position.
 */
public interface OnSpinnerSelectListener {
    void onSelected(int position, CategoryData data);
}
