/*
 * Gson model for an interactive video project. protocol holds the video, the global numeric values
 * and rails of timed event components, each with options, features and conditions; release_info
 * carries the cover, share title and player controls. Field names match the JSON keys. Fields with
 * initializers keep those values when a key is absent, because Gson builds objects through the
 * no-arg constructor. Transient fields are skipped by Gson and must be set before the option
 * geometry getters give meaningful values.
 */
package com.renvatro.nativeivview.model;

import java.util.List;

/**
 * 互动视频协议数据（Gson模型）。时间单位为秒；选项的位置和大小为视频画面宽高的百分比，
 * 显示时按视频在容器中等比缩放后的大小换算成像素。
 */
public class VideoProtocolInfo {

    //项目状态，"takedown"为已下架
    public String status;
    //播放本项目需要的最低SDK版本
    public String min_sdk_version;

    public Protocol protocol;

    public ReleaseInfo release_info;

    public static class Protocol {
        public String project_id;
        //视频地址及原始宽高
        public String video_url;
        public float video_width;
        public float video_height;
        //数值组
        public EventGlobalVal global_val;
        //事件轨道
        public List<EventRail> event_list;
    }

    /**
     * 发布信息
     */
    public static class ReleaseInfo {
        public String player_cover;
        public String share_title;
        public PlayerController player_controller;

        /**
         * 未配置时使用默认的播放器控制（全部显示）
         */
        public PlayerController getPlayerController() {
            // Created once and stored, so later calls return the same defaults object.
            if (player_controller == null) {
                player_controller = new PlayerController();
            }
            return player_controller;
        }
    }

    public static class PlayerController {
        /**
         * Every control defaults to visible, including when the JSON object omits a key.
         */
        public boolean show_seekbar = true;
        public boolean show_start_btn = true;
        public boolean show_playPause_btn = true;
        public boolean show_multiSpeed_btn = true;
        public boolean show_title = true;
    }

    /**
     * 一条事件轨道
     */
    public static class EventRail {
        public List<EventComponent> obj_list;
    }

    public static class EventGlobalVal {
        public List<EventNumval> event_numvals;
    }

    /**
     * 数值
     */
    public static class EventNumval {
        public String id;
        public String name;
        /**
         * init is the starting value; now is the running value that NativeViewUtils.isNumvalMatch
         * reads and changeNumval writes.
         */
        public float init;
        public float now;
    }

    /**
     * 数值条件：id对应的数值与value按operator比较（==、!=、>、>=、<、<=）
     */
    public static class EventNumvalTriggers {
        public String id;
        public String operator;
        public float value;
    }

    /**
     * 数值影响：id对应的数值按operator（+、-、*、/、=）与value运算
     */
    public static class EventOptionNumvalInfluence {
        public String id;
        public String operator;
        public float value;
    }

    /**
     * 事件组件
     */
    public static class EventComponent {
        public String event_id;
        public String name;
        public String type;
        public float start_time;
        public float end_time;
        public float duration;
        /**
         * Both skip times stay -1 when the key is absent, so unset can be told apart from 0.
         */
        public float active_skip_time = -1;
        public float ended_skip_time = -1;
        public String model_info;
        public List<EventOption> options;
        public EventFeature feature;
        /**
         * These lists have the shapes that NativeViewUtils.meetConditionsShow and changeNumval
         * take.
         */
        public List<EventNumvalTriggers> numval_showers;
        public List<EventNumvalTriggers> numval_triggers;
        public List<EventOptionNumvalInfluence> numval_influencers;
        public String judge_condition;
        //结尾卡片
        public CardInfo card_info;
        public boolean display_card;
        //表单
        public List<EventItem> items;
        public String submit_mode;
        public String submit_text;
        public String popup_content;
        public boolean is_submit;
        //语音识别、手势的关键词
        public List<EventKey> keys;
        public boolean auto_mode;
        //图片、帧动画
        public String image_url;
        public String image_objid;
        public float frame_delay;
        public boolean stay_end_frame;
        //组合点击
        public int least_active_num;
        public String match_words;
        public boolean length_match_mode;
        public boolean allow_error_reenter;
        //拖动
        public boolean allow_dragging_error;
        public boolean near_adsorb;
        //滑动
        public String slide_direction;
        //长按时长（秒）
        public int longpress_time;
        //选择组件默认选项
        public int default_skip_option;
    }

    public static class CardInfo {
        public String background_image;
        public String background_image_objid;
        public String ended_image;
        public String ended_image_objid;
        public String replay_image;
        public String replay_image_objid;
        public String share_image;
        public String share_image_objid;
        public String close_image;
        public String close_image_objid;
    }

    public static class EventFeature {
        public String choice;
        public String href_url;
        public String call_phone;
        public String app_url;
        public String web_url;
        public String miniprogram;
        public String miniprogram_path;
    }

    public static class EventItem {
        public String form_id;
        public String title;
        public String hint;
        public String input_content;
    }

    public static class EventKey {
        public String key;
        public EventFeature feature;
    }

    public static class EventOption {
        public String option_id;
        public String option_name;
        public String type;
        public boolean blink;
        public boolean hide_option;
        public EventOptionCustom custom;
        public EventOptionStyle layout_style;
        public List<EventNumvalTriggers> numval_showers;
        public List<EventOptionNumvalInfluence> numval_influencers;
        /**
         * Stays -1 when absent, like the component's skip times.
         */
        public float skip_start_time = -1;
        public String combine_id;
        //位置大小（视频宽高的百分比）及字号（视频高度的百分比）
        public float left;
        public float top;
        public float width;
        public float height;
        public float font_size;

        //运行时：拖动后的位置（视频宽高的百分比）
        public transient boolean move;
        /**
         * Stored as percentages like left and top, so a drag position keeps its place when the
         * video area is resized.
         */
        private transient float moveLeft;
        private transient float moveTop;
        //运行时：容器大小和视频在容器中等比缩放后的大小（像素）
        public transient float containerWidth;
        public transient float containerHeight;
        public transient float videoWidth;
        public transient float videoHeight;

        /**
         * Half of the leftover space, which places the scaled video in the centre of the
         * container.
         */
        private float offsetX() {
            return (containerWidth - videoWidth) / 2;
        }

        private float offsetY() {
            return (containerHeight - videoHeight) / 2;
        }

        /**
         * A percentage of the scaled video size: width 25 on an 800 px video gives 200 px.
         */
        public float getWidth() {
            return width * videoWidth / 100;
        }

        public float getHeight() {
            return height * videoHeight / 100;
        }

        /**
         * Example: with container 1200, video 1000 and left 10, the result is 100 + 100 = 200 px.
         */
        public float getLeft() {
            return offsetX() + (move ? moveLeft : left) * videoWidth / 100;
        }

        public float getTop() {
            return offsetY() + (move ? moveTop : top) * videoHeight / 100;
        }

        /**
         * Font size scales with video height only, so text keeps its proportion to the frame
         * height.
         */
        public float getTextSize() {
            return font_size * videoHeight / 100;
        }

        /**
         * Inverse of getLeft: takes a pixel x in the container and stores it as a percentage; 300
         * px with offset 100 on a 1000 px video stores 20. A zero video width stores 0 instead of
         * dividing by zero.
         */
        public void setMoveLeft(float moveLeft) {
            this.moveLeft = videoWidth == 0 ? 0 : (moveLeft - offsetX()) * 100 / videoWidth;
        }

        /**
         * The same as setMoveLeft, on the vertical axis.
         */
        public void setMoveTop(float moveTop) {
            this.moveTop = videoHeight == 0 ? 0 : (moveTop - offsetY()) * 100 / videoHeight;
        }
    }

    public static class EventOptionCustom {
        public EventOptionStatus click_default;
        public EventOptionStatus click_on;
        public EventOptionStatus click_ended;
        public EventOptionStatus click_failed;
    }

    public static class EventOptionStatus {
        public String image_url;
        public String image_objid;
        public String audio_url;
        public String audio_objid;
        //显示时长（秒）
        public long display_time;
    }

    public static class EventOptionStyle {
        public String base_color;
        public String color;
        public String text;
        public String writing_mode;
        public float rotate;
        public EventOptionFilter filter;
    }

    /**
     * opacity为百分比数值，saturate、contrast为百分比字符串（如"80%"）
     */
    public static class EventOptionFilter {
        /**
         * Defaults to fully opaque when absent.
         */
        public float opacity = 100;
        public String saturate;
        public String contrast;
    }
}
