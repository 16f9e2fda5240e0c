/*
 * The lifecycle callbacks and layout hook that a floating view implements. Callers create the view
 * into a FrameLayout parent, drive resume, pause, start and stop, and forward outside touches.
 */
package com.ixnevex.fc.component.core.view.floating;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

interface FloatingView {

    void onCreate(Context context);

    @NonNull View onCreateView(Context context, @NonNull FrameLayout parentView);

    void onViewCreated(@NonNull FrameLayout parentView);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();

    void onTouchOutFloatingView();

    View getRootView();

    void initFloatingViewLayoutParams(FloatingLayoutParams params);
}
