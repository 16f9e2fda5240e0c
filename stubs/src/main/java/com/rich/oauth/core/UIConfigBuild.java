// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
// The login page's look: the app's settings are taken and not shown, since no login page opens here.
package com.rich.oauth.core;

public class UIConfigBuild {

    public static class Builder {
        private boolean fitsSystemWindows;

        public boolean getFitsSystemWindows() {
            return fitsSystemWindows;
        }

        public void setFitsSystemWindows(boolean fitsSystemWindows) {
            this.fitsSystemWindows = fitsSystemWindows;
        }

        public Builder setAuthContentView(android.view.View v) {
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            return this;
        }

        public Builder setAutoClosAuthPage(boolean b) {
            return this;
        }

        public Builder setCheckBoxImageWidth(int w) {
            return this;
        }

        public Builder setCheckBoxImageheight(int h) {
            return this;
        }

        public Builder setCheckBoxLocation(int l) {
            return this;
        }

        public Builder setCheckTipText(String s) {
            return this;
        }

        public Builder setClauseBaseColor(int c) {
            return this;
        }

        public Builder setClauseColor(int c) {
            return this;
        }

        public Builder setIsGravityCenter(boolean b) {
            return this;
        }

        public Builder setLogBtnMarginLeft(int m) {
            return this;
        }

        public Builder setLogBtnMarginRight(int m) {
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setLoginBtnBg(int res) {
            return this;
        }

        public Builder setLoginBtnHight(int h) {
            return this;
        }

        public Builder setLoginBtnText(String s) {
            return this;
        }

        public Builder setLoginBtnTextBold(boolean b) {
            return this;
        }

        public Builder setLoginBtnTextColor(int c) {
            return this;
        }

        public Builder setLoginBtnTextSize(int s) {
            return this;
        }

        public Builder setLoginBtnWidth(int w) {
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setNumberColor(int c) {
            return this;
        }

        public Builder setNumberOffsetX(int x) {
            return this;
        }

        public Builder setNumberSize(int s, boolean bold) {
            return this;
        }

        public Builder setPrivacyAnimationBoolean(boolean b) {
            return this;
        }

        public Builder setPrivacyBookSymbol(boolean b) {
            return this;
        }

        public Builder setPrivacyColor(int base, int color) {
            return this;
        }

        public Builder setPrivacyContentText(String s) {
            return this;
        }

        public Builder setPrivacyMarginLeft(int m) {
            return this;
        }

        public Builder setPrivacyMarginRight(int m) {
            return this;
        }

        public Builder setPrivacyNavBgColor(int c) {
            return this;
        }

        public Builder setPrivacyNavReturnBackClauseLayoutResID(int res) {
            return this;
        }

        public Builder setPrivacyNavTextColor(int c) {
            return this;
        }

        public Builder setPrivacyNavTextSize(int s) {
            return this;
        }

        public Builder setPrivacyOffsetY(int y) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int y) {
            return this;
        }

        public Builder setPrivacyTextSize(int s) {
            return this;
        }

        public Builder setProtocol(String name, String url) {
            return this;
        }

        public Builder setProtocolSelected(boolean b) {
            return this;
        }

        public Builder setSecondProtocol(String name, String url) {
            return this;
        }

        public Builder setStatusBar(int color, boolean light) {
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild();
        }
    }
}
