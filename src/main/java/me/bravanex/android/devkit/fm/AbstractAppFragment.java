/*
 * Base fragment that inflates a layout chosen by a subclass and hands the view to that subclass.
 * Creation, view creation and each lifecycle callback are wrapped in ActivityInfo start and end
 * trace calls. Subclasses supply getLayoutResId and onCreateViewProxy, and onCreateView calls them
 * in that order inside one fragment trace. When the view is destroyed, it hides the soft keyboard
 * for the activity's focused view before handing off to the superclass.
 */
package me.bravanex.android.devkit.fm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

public abstract class AbstractAppFragment extends Fragment {
    protected abstract int getLayoutResId();

    /**
     * The view is inflated with attachToRoot false, so the container keeps control of adding it.
     * onCreateViewProxy runs before the end trace, so subclass setup time is counted in the
     * fragment trace.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView, Bundle bundle) {
        ActivityInfo.startTraceFragment(this.getClass().getName());
        int layoutResId = this.getLayoutResId();
        View view = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(layoutResId, parentView, false) : XMLParseInstrumentation.inflate(layoutInflater, layoutResId, parentView, false);
        this.onCreateViewProxy(view, bundle);
        ActivityInfo.endTraceFragment(this.getClass().getName());
        return view;
    }

    protected abstract void onCreateViewProxy(View view, Bundle bundle);

    public void onDestroyView() {
        Activity activity = this.getActivity();
        // getActivity can be null once the fragment is detached; then no input-method service is
        // looked up and only the superclass teardown runs.
        Object manager = activity != null ? activity.getSystemService("input_method") : null;
        if (manager instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager)manager;
            View lastFocusedView = activity.getCurrentFocus();
            if (imm.isActive() && lastFocusedView != null) {
                // Nothing is hidden when no view has focus.
                imm.hideSoftInputFromWindow(lastFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // Called last, after the keyboard handling, so the superclass teardown runs whether or not
        // an activity is attached.
        super.onDestroyView();
    }

    /**
     * Each lifecycle override below places its super call between a matching ActivityInfo start
     * and end call, passing the activity (possibly null) and this fragment.
     */
    public void onCreate(Bundle bundle) {
        ActivityInfo.startCreateFragment(this.getActivity(), this);
        super.onCreate(bundle);
        ActivityInfo.endCreateFragment(this.getActivity(), this);
    }

    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(this.getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        ActivityInfo.endOnHiddenChanged(this.getActivity(), this, hidden);
    }

    public void onPause() {
        ActivityInfo.startOnPauseFragment(this.getActivity(), this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(this.getActivity(), this);
    }

    public void onResume() {
        ActivityInfo.startOnResumeFragment(this.getActivity(), this);
        super.onResume();
        ActivityInfo.endOnResumeFragment(this.getActivity(), this);
    }

    public void onStart() {
        ActivityInfo.startOnStartFragment(this.getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(this.getActivity(), this);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(this.getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ActivityInfo.endUserVisibleHint(this.getActivity(), this, isVisibleToUser);
    }
}
