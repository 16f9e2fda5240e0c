package com.ixnevex.brtvlist.ui.play

import com.ixnevex.fc.component.core.view.dialog.FixBottomSheetDialogFragment

/**
 * Bottom sheet under the film detail player (intro text, episode list).
 */
open class BaseBottomFragment : FixBottomSheetDialogFragment()
