// Replacement for SmartRefreshLayout 1.1 (not served): how a header or footer is placed while it is pulled. Own code.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves with the content, drawn behind it. */
    Translate,
    /** Stays behind the content, revealed by the pull. */
    FixedBehind,
    /** Fills the whole layout, in front of the content. */
    MatchLayout
}
