/*
 * Builds the payload reported when a viewer acts on an interactive component. One constructor
 * records a chosen option by index and the other records a branch decision. Both copy the
 * component's id, name and type into a new ActionInfo held in data. Status is fixed to the action
 * constant by the base constructor's call to getStatus.
 */
package com.renvatro.comment.model;

import com.renvatro.nativeivview.model.VideoProtocolInfo;

import java.util.List;

/**
 * Callback object when the event execution ends
 */
public class EventActionInfoCallback extends EventCallback {
    /**
     * status
     */
    @Override
    public String getStatus() {
        return ACTION;
    }
    /**
     * Protocol information
     */
    public ActionInfo data;

    public class ActionInfo {
        /**
         * Additional components ID
         */
        public String event_id;
        /**
         * Additional components Name
         */
        public String name;
        /**
         * Additional components Type
         */
        public String type;
        /**
         * 1 or 0 for a branch event, -1 for an option
         */
        public int branch;
        /**
         * Option ID
         */
        public String option_id;
        /**
         * Options Name
         */
        public String option_name;
        /**
         * Text mode
         */
        public String text_mode;
        /**
         * Whether the card is displayed
         */
        public boolean display_card;
        /**
         * Whether the transactions are factitious
         */
        public boolean factitious;
    }

    /**
     * Option choice: branch is set to -1 to mark it as not a branch, and position picks the
     * option. With three options, position 2 fills the third option's id and name, while position
     * 3 or a null list leaves option_id and option_name null.
     */
    public EventActionInfoCallback(VideoProtocolInfo.EventComponent eventComponent, int position,boolean factitious) {
        data = new EventActionInfoCallback.ActionInfo();
        data.event_id = eventComponent.event_id;
        data.name = eventComponent.name;
        data.type = eventComponent.type;
        data.branch = -1;
        data.factitious = factitious;
        List<VideoProtocolInfo.EventOption> options = eventComponent.options;
        if (options != null && options.size() > position) {
            VideoProtocolInfo.EventOption option = options.get(position);
            data.option_id = option.option_id;
            data.option_name = option.option_name;
        }
    }

    /**
     * Branch decision: true is stored as 1 and false as 0, and only the first option, if there is
     * one, is copied, so any further options are ignored.
     */
    public EventActionInfoCallback(VideoProtocolInfo.EventComponent eventComponent, boolean branch,boolean factitious) {
        data = new EventActionInfoCallback.ActionInfo();
        data.event_id = eventComponent.event_id;
        data.name = eventComponent.name;
        data.type = eventComponent.type;
        data.branch = branch ? 1 : 0;
        data.factitious = factitious;
        List<VideoProtocolInfo.EventOption> options = eventComponent.options;
        if (options != null && !options.isEmpty()) {
            VideoProtocolInfo.EventOption option = options.get(0);
            data.option_id = option.option_id;
            data.option_name = option.option_name;
        }
    }
}
