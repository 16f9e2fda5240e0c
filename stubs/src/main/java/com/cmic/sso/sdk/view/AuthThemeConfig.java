// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). There is no SIM on this
// machine: every token request answers a failure code, and no authorization page opens.
// The authorization page's look: taken and not shown.
package com.cmic.sso.sdk.view;

public class AuthThemeConfig {

    public static class Builder {
        public Builder setAuthContentView(android.view.View v) {
            return this;
        }

        public Builder setStatusBar(int color, boolean lightText) {
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        public Builder setNumberColor(int c) {
            return this;
        }

        public Builder setNumberOffsetX(int x) {
            return this;
        }

        public Builder setFitsSystemWindows(boolean b) {
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int y) {
            return this;
        }

        public Builder setNavTextColor(int c) {
            return this;
        }

        public Builder setNavColor(int c) {
            return this;
        }

        public Builder setNavTextSize(int s) {
            return this;
        }

        public Builder setClauseLayoutResID(int layoutId, String returnId) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnTextColor(int c) {
            return this;
        }

        public Builder setLogBtnImgPath(String name) {
            return this;
        }

        public Builder setLogBtnText(String text, int color, int size, boolean bold) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int y) {
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setLogBtn(int width, int height) {
            return this;
        }

        public Builder setLogBtnMargin(int left, int right) {
            return this;
        }

        /**
         * The click, checkbox and back-press listeners passed to these setters are dropped, so
         * none of them is ever called here, whereas the carrier SDK calls them from its
         * authorization page.
         */
        public Builder setLogBtnClickListener(LoginClickListener l) {
            return this;
        }

        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) {
            return this;
        }

        public Builder setPrivacyState(boolean b) {
            return this;
        }

        public Builder setCheckTipText(String s) {
            return this;
        }

        public Builder setCheckBoxLocation(int l) {
            return this;
        }

        public Builder setCheckBoxListener(CheckBoxListener l) {
            return this;
        }

        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2, String name3, String url3, String name4, String url4) {
            return this;
        }

        public Builder setPrivacyText(int size, int baseColor, int clauseColor, boolean center, boolean bold) {
            return this;
        }

        public Builder setClauseColor(int baseColor, int clauseColor) {
            return this;
        }

        public Builder setPrivacyMargin(int left, int right) {
            return this;
        }

        public Builder setPrivacyBookSymbol(boolean b) {
            return this;
        }

        public Builder setPrivacyAnimation(String name) {
            return this;
        }

        public Builder setPrivacyOffsetY(int y) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int y) {
            return this;
        }

        public Builder setAuthPageActIn(String authPageIn, String lastPageOut) {
            return this;
        }

        public Builder setAuthPageActOut(String nextPageIn, String authPageOut) {
            return this;
        }

        public Builder setAuthPageWindowMode(int width, int height) {
            return this;
        }

        public Builder setThemeId(int id) {
            return this;
        }

        public Builder setAuthPageWindowOffset(int x, int y) {
            return this;
        }

        public Builder setWindowBottom(boolean b) {
            return this;
        }

        public Builder setBackButton(boolean b) {
            return this;
        }

        public Builder setAppLanguageType(int type) {
            return this;
        }

        public Builder setBackPressedListener(BackPressedListener l) {
            return this;
        }

        /**
         * build() gives a config that holds none of the values passed to the setters, since each
         * setter ignores its arguments; the carrier SDK's config carries those values to its page.
         */
        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
