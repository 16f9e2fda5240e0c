/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.tools.config;

/** The player's configuration switches (defaults; the SDK would update them from its config server). */
public final class TVKMediaPlayerConfig {
    private TVKMediaPlayerConfig() {
    }

    public static final class PlayerConfig {
        private PlayerConfig() {
        }

        public static boolean is_use_hevc = true;
        /** HEVC level forced by the config; 0 or less: none. */
        public static int hevclv = 0;
        public static boolean is_use_asv3_codec = false;
        public static boolean is_use_vvc = false;
        /** VVC level forced by the config; below 0: none. */
        public static int vvc_level = -1;
        /** Lowest API level for synchronised multi-player playback. */
        public static int sync_player_low_api = 23;
        /** Comma-separated device models without synchronised multi-player playback. */
        public static String sync_no_support_model = "";
        /** Whether the player takes a separate callback looper. */
        public static boolean is_support_tpplayer_callbackloop = false;
        /** Log every n-th position update / progress event. */
        public static int update_position_log_print_frequence = 10;
        public static int progress_log_print_frequence = 10;
    }
}
