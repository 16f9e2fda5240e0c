/*
 * Describes an icon button's look in three states, normal, selected and disabled, each a
 * StatusResource of image, title color and title, plus the selected and disabled flags and a
 * report eid. The Builder fills only the three resources; the flags start false and eid null until
 * their setters run. OperateIconStatusView reads these package-private fields directly to choose
 * what to draw. The title setters change the StatusResource object in place, so any IconStatus
 * holding the same object sees the new title.
 */
package com.tencent.qqlive.plugin.common.component.databinding;

import java.util.Objects;

public class IconStatus {

    StatusResource disableRes;


    StatusResource selectedRes;
    boolean isSelected = false;

    StatusResource normalRes;

    boolean isDisabled = false;

    // 上报eid
    String eid;



    /**
     * Copies only the three resources; the flags and eid keep their field defaults.
     */
    public IconStatus(Builder builder) {
        this.selectedRes = builder.selectedRes;
        this.normalRes = builder.normalRes;
        this.disableRes = builder.disableRes;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public String getReportEid() {
        return eid;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setDisabled(boolean disabled) {
        this.isDisabled = disabled;
    }

    public void setNormalRes(StatusResource normalRes) {
        this.normalRes = normalRes;
    }

    public void setSelectedRes(StatusResource selectedRes) {
        this.selectedRes = selectedRes;
    }

    public void setDisableRes(StatusResource disableRes) {
        this.disableRes = disableRes;
    }

    public void setReportEid(String reportEid) {
        this.eid = reportEid;
    }

    /**
     * Does nothing when the normal resource is null.
     */
    public void setNormalResourceTitle(String title) {
        if (normalRes != null) {
            normalRes.title = title;
        }
    }

    public void setSelectResourceTitle(String title) {
        if (selectedRes != null) {
            selectedRes.title = title;
        }
    }

    public void setDisableResTitle(String title) {
        if (disableRes != null) {
            disableRes.title = title;
        }
    }

    /**
     * The constructor takes titleColor before imageRes, the reverse of the field order.
     */
    public static class StatusResource {
        int imageRes;
        int titleColor;
        String title;

        public StatusResource(int titleColor, int imageRes, String title) {
            this.imageRes = imageRes;
            this.titleColor = titleColor;
            this.title = title;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IconStatus that = (IconStatus) o;
        // StatusResource does not override equals, so resources compare by identity: two
        // IconStatus objects with equal-valued but separate resources are not equal.
        return isSelected == that.isSelected && isDisabled == that.isDisabled && Objects.equals(selectedRes, that.selectedRes) && Objects.equals(normalRes, that.normalRes) && Objects.equals(disableRes, that.disableRes) && Objects.equals(eid, that.eid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isSelected, isDisabled, selectedRes, normalRes, disableRes, eid);
    }

    /**
     * build passes the Builder itself to the IconStatus constructor, which reads its fields.
     */
    public static final class Builder {
        private StatusResource disableRes;
        StatusResource selectedRes;
        StatusResource normalRes;


        public Builder setDisableRes(StatusResource disableRes) {
            this.disableRes = disableRes;
            return this;
        }


        public Builder setSelectedRes(StatusResource selectedRes) {
            this.selectedRes = selectedRes;
            return this;
        }

        public Builder setNormalRes(StatusResource normalRes) {
            this.normalRes = normalRes;
            return this;
        }

        public IconStatus build() {
            return new IconStatus(this);
        }
    }
}
