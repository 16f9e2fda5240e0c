package me.bravanex.android.rvhelper;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int rvhelper_ic_empty = 2131231281;
        public static final int rvhelper_ic_fail = 2131231282;

        private drawable() {}
    }

    public static final class layout {
        public static final int rvhelper_adapter_default_empty = 2131558795;
        public static final int rvhelper_adapter_default_error = 2131558796;
        public static final int rvhelper_adapter_default_foot_view = 2131558797;
        public static final int rvhelper_adapter_default_loading = 2131558798;

        private layout() {}
    }

    public static final class string {
        public static final int rv_helper_error = 2131886596;
        public static final int rv_helper_loading_more = 2131886597;
        public static final int rv_helper_loading_more_fail = 2131886598;
        public static final int rv_helper_loading_no_more = 2131886599;
        public static final int rv_helper_no_data = 2131886600;

        private string() {}
    }
}
