// Stand-in for Firebase Cloud Messaging (a push service, not served here and not rebuilt): the service base class and
// the message type the TMF FCM channel reads; no message ever arrives through it here.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Every getter here gives null, zero or false, and getData gives a map that starts empty, whereas
 * Firebase fills these from the received message; in Firebase, getNotification is null only when
 * the message has no notification payload.
 */
public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public String getCollapseKey() {
        return null;
    }

    public String getFrom() {
        return null;
    }

    public String getMessageId() {
        return null;
    }

    public String getMessageType() {
        return null;
    }

    public int getOriginalPriority() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    public long getSentTime() {
        return 0;
    }

    public String getTo() {
        return null;
    }

    public int getTtl() {
        return 0;
    }

    public static class Notification {
        public String getBody() {
            return null;
        }

        public String getBodyLocalizationKey() {
            return null;
        }

        public String getChannelId() {
            return null;
        }

        public String getClickAction() {
            return null;
        }

        public String getColor() {
            return null;
        }

        public boolean getDefaultLightSettings() {
            return false;
        }

        public boolean getDefaultSound() {
            return false;
        }

        public boolean getDefaultVibrateSettings() {
            return false;
        }

        public Long getEventTime() {
            return null;
        }

        public String getIcon() {
            return null;
        }

        public android.net.Uri getImageUrl() {
            return null;
        }

        public android.net.Uri getLink() {
            return null;
        }

        public boolean getLocalOnly() {
            return false;
        }

        public Integer getNotificationCount() {
            return null;
        }

        public Integer getNotificationPriority() {
            return null;
        }

        public String getSound() {
            return null;
        }

        public boolean getSticky() {
            return false;
        }

        public String getTag() {
            return null;
        }

        public String getTicker() {
            return null;
        }

        public String getTitle() {
            return null;
        }

        public String getTitleLocalizationKey() {
            return null;
        }

        public Integer getVisibility() {
            return null;
        }
    }
}
