/*
 * Supplies a UserWorkFragment for each UserPage to a ViewPager, built from that page's type and
 * matrixId. Callers check needUpdate with a fresh page list and call resetData when it returns
 * true. Type-based item IDs and POSITION_NONE then make the pager rebuild its fragments.
 */
package com.ixnevex.usercenter.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixnevex.usercenter.pojo.UserPage;
import com.ixnevex.usercenter.ui.fragment.UserWorkFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * A private copy, so later edits to the caller's list do not change the pages.
     */
    private final List<UserPage> pageList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, List<UserPage> pageList) {
        super(fm);
        this.pageList.addAll(pageList);
    }

    /**
     * Returns true if the counts differ or if the type differs at any position; a change in
     * matrixId alone returns false.
     */
    public boolean needUpdate(List<UserPage> newPageList) {
        if (newPageList.size() == pageList.size()) {
            for (int i = 0; i < newPageList.size(); i++) {
                UserPage newPage = newPageList.get(i);
                UserPage oldPage = pageList.get(i);
                if (!TextUtils.equals(newPage.type, oldPage.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public void resetData(List<UserPage> newPageList) {
        pageList.clear();
        pageList.addAll(newPageList);
        notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {
        UserPage page = pageList.get(position);
        return UserWorkFragment.newInstance(page.type, page.matrixId);
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public long getItemId(int position) {
        // Encodes both position and type: position 2 with type like gives 2001, so a page whose
        // type changes gets a new ID. Unknown types fall back to the bare position.
        long basis = position * 1000;
        UserPage page = pageList.get(position);
        if ("publish".equals(page.type)) {
            return basis;
        } else if ("like".equals(page.type)) {
            return basis + 1;
        } else if ("star".equals(page.type)) {
            return basis + 2;
        }
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every existing fragment as gone, so notifyDataSetChanged makes the pager query
        // all items again.
        return POSITION_NONE;
    }
}
