package kotlinx.android.synthetic.main.nav_activity_home

import android.app.Activity
import com.ixnevex.fc.component.btvvideo.R
import com.ixnevex.fc.component.btvvideo.view.navigation.DyNavigationView

// The views of layout nav_activity_home, as the Kotlin Android Extensions named them.

val Activity.bottom_navigation: DyNavigationView get() = findViewById(R.id.bottom_navigation)
