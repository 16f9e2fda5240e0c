/*
 * Turns a parsed VideoProtocolInfo into one interaction summary. data.base carries the project id,
 * and data.event_info lists every component of every event rail, with its timing and options.
 * Status is the interact_info constant, set by the base constructor.
 */
package com.renvatro.comment.model;

import com.renvatro.nativeivview.model.VideoProtocolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The interaction info.
 */
public class EventIntractInfoCallback extends EventCallback {
    @Override
    public String getStatus() {
        return INTERACT_INFO;
    }

    public IntractInfo data;

    public class IntractInfo {
        public Base base;
        public List<EventInfo> event_info;
    }

    public class Base {
        /**
         * Project ID
         */
        public String project_id;
        /**
         * Guest ID
         */
        public String guest_id;

    }

    public class EventInfo {
        /**
         * Additional components ID
         */
        public String event_id;
        /**
         * Additional components name
         */
        public String name;
        /**
         * Additional components type
         */
        public String type;
        /**
         * Effective display time
         */
        public float start_time;
        /**
         * Effectively close time
         */
        public float end_time;
        /**
         * The duration
         */
        public float duration;
        public List<Option> options;
    }

    public class Option {
        /**
         * option ID
         */
        public String option_id;
        /**
         * option name
         */
        public String option_name;
        /**
         * text
         */
        public String text;
    }

    /**
     * A null argument returns early and leaves data null, while a null protocol section still
     * yields data with a null project_id and an empty event list; guest_id is not filled in here.
     */
    public EventIntractInfoCallback(VideoProtocolInfo videoProtocolInfo) {
        if (videoProtocolInfo == null) {
            return;
        }
        data = new IntractInfo();

        Base base = new Base();
        List<EventInfo> eventInfos = new ArrayList<>();
        if (videoProtocolInfo.protocol != null) {
            base.project_id = videoProtocolInfo.protocol.project_id;
            if (videoProtocolInfo.protocol.event_list != null) {
                // Rails are flattened in rail order, then component order, so two rails holding
                // two and one components yield three EventInfo entries in one list.
                for (VideoProtocolInfo.EventRail eventRail : videoProtocolInfo.protocol.event_list) {
                    if (eventRail.obj_list != null) {
                        for (VideoProtocolInfo.EventComponent eventComponent : eventRail.obj_list) {
                            EventInfo eventInfo = new EventInfo();
                            // Times are copied into float fields as given, with no unit conversion
                            // here.
                            eventInfo.start_time = eventComponent.start_time;
                            eventInfo.end_time = eventComponent.end_time;
                            eventInfo.duration = eventComponent.duration;
                            eventInfo.event_id = eventComponent.event_id;
                            eventInfo.name = eventComponent.name;
                            eventInfo.type = eventComponent.type;
                            // Each event gets its own list even when it has no options, so options
                            // is empty rather than null.
                            List<Option> options = new ArrayList<>();
                            if (eventComponent.options != null) {
                                for (VideoProtocolInfo.EventOption eventOption : eventComponent.options) {
                                    Option optionList = new Option();
                                    optionList.option_id = eventOption.option_id;
                                    optionList.option_name = eventOption.option_name;
                                    // Option text comes from the layout style and stays null when
                                    // that style is absent.
                                    if (eventOption.layout_style != null) {
                                        optionList.text = eventOption.layout_style.text;
                                    }
                                    options.add(optionList);
                                }
                            }
                            eventInfo.options = options;
                            eventInfos.add(eventInfo);
                        }
                    }

                }
            }
        }
        // Both fields are assigned for any non-null argument, even when nothing was found.
        data.base = base;
        data.event_info = eventInfos;
    }
}
