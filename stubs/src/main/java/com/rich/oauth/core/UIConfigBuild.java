// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
// The login page's look: the builder keeps what the app sets and the getters hand it on; no login page opens here.
package com.rich.oauth.core;

/**
 * Holds the login page's look as plain fields with starting values. The nested Builder creates one
 * config object up front, each setter writes into it, and build() hands back that same object, so
 * setter calls made after build() still change it. The getters only return the fields. Several
 * fields, such as the window-mode and third-protocol ones, have no Builder setter and keep their
 * starting values.
 */
public class UIConfigBuild {
    private android.view.View contentView;
    private int statusBarBgColor = 0;
    private boolean statusBarTextColor = false;
    private int numberSize = 18;
    private boolean numberBold = false;
    private int numberColor = 0xff000000;
    private int numberOffsetX = 0;
    private boolean fitsSystemWindows = true;
    private int numFieldOffsetY = -1;
    private int numFieldOffsetY_B = -1;
    private int loginBtnBg = 0;
    private int privacyNavTextColor = 0xff000000;
    private int privacyNavBgColor = 0xffffffff;
    private int privacyNavTextSize = 16;
    private int privacyNavClauseLayoutResID = 0;
    private String loginBtnText;
    private int loginBtnTextColor = 0xffffffff;
    private int loginBtnTextSize = 15;
    private boolean loginbtnTextBold = false;
    private int logBtnOffsetY_B = -1;
    private int logBtnOffsetY = -1;
    private int loginButtonWidth = 0;
    private int loginButtonHight = 0;
    private int logBtnMarginLeft = 0;
    private int logBtnMarginRight = 0;
    private int checkBoxImageWidth = 0;
    private int checkBoxImageHeight = 0;
    private boolean protocolSeleted = false;
    private String checkTipText;
    private int checkBoxLocation = 0;
    private String privacyContentText;
    private String protocolName;
    private String protocolUrl;
    private String secondProtocolName;
    private String secondProtocolUrl;
    private String thirdProtocolName;
    private String thirdProtocolUrl;
    private int privacyTextSize = 10;
    private int clauseBaseColor = 0xff666666;
    private int clauseColor = 0xff0085d0;
    private boolean gravityCenter = false;
    private int privacyOtherTextColor = 0xff666666;
    private int privacyColor = 0xff0085d0;
    private int privacyMarginLeft = 0;
    private int privacyMarginRight = 0;
    private boolean privacyBookSymbol = false;
    private String privacyAnimation;
    private boolean privacyAnimationBoolean = false;
    private int privacyOffsetY = -1;
    private int privacyOffsetY_B = -1;
    private String authPageActIn_authPagein;
    private String authPageActIn_lastPageOut;
    private String authPageActOut_nextPagein;
    private String authPageActOut_authPageOut;
    private int authPageWindowThemeId = 0;
    private boolean authPageWindowMode = false;
    private int authPageWindowWith = 0;
    private int authPageWindowHight = 0;
    private int authPageWindowOffsetX = 0;
    private int authPageWindowOffsetY = 0;
    private boolean authPageWindowBottom = false;
    private boolean backButton = true;
    private int appLanguageType = 0;
    private boolean autoClosAuthPage = true;

    public android.view.View getContentView() {
        return contentView;
    }

    public int getStatusBarBgColor() {
        return statusBarBgColor;
    }

    public boolean getStatusBarTextColor() {
        return statusBarTextColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public boolean getNumberBold() {
        return numberBold;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberOffsetX() {
        return numberOffsetX;
    }

    public boolean getFitsSystemWindows() {
        return fitsSystemWindows;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getNumFieldOffsetY_B() {
        return numFieldOffsetY_B;
    }

    public int getLoginBtnBg() {
        return loginBtnBg;
    }

    public int getPrivacyNavTextColor() {
        return privacyNavTextColor;
    }

    public int getPrivacyNavBgColor() {
        return privacyNavBgColor;
    }

    public int getPrivacyNavTextSize() {
        return privacyNavTextSize;
    }

    public int getPrivacyNavClauseLayoutResID() {
        return privacyNavClauseLayoutResID;
    }

    public String getLoginBtnText() {
        return loginBtnText;
    }

    public int getLoginBtnTextColor() {
        return loginBtnTextColor;
    }

    public int getLoginBtnTextSize() {
        return loginBtnTextSize;
    }

    public boolean isLoginbtnTextBold() {
        return loginbtnTextBold;
    }

    public int getLogBtnOffsetY_B() {
        return logBtnOffsetY_B;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLoginButtonWidth() {
        return loginButtonWidth;
    }

    public int getLoginButtonHight() {
        return loginButtonHight;
    }

    public int getLogBtnMarginLeft() {
        return logBtnMarginLeft;
    }

    public int getLogBtnMarginRight() {
        return logBtnMarginRight;
    }

    public int getCheckBoxImageWidth() {
        return checkBoxImageWidth;
    }

    public int getCheckBoxImageHeight() {
        return checkBoxImageHeight;
    }

    public boolean isProtocolSeleted() {
        return protocolSeleted;
    }

    public String getCheckTipText() {
        return checkTipText;
    }

    public int getCheckBoxLocation() {
        return checkBoxLocation;
    }

    public String getPrivacyContentText() {
        return privacyContentText;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getSecondProtocolName() {
        return secondProtocolName;
    }

    public String getSecondProtocolUrl() {
        return secondProtocolUrl;
    }

    public String getThirdProtocolName() {
        return thirdProtocolName;
    }

    public String getThirdProtocolUrl() {
        return thirdProtocolUrl;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public int getClauseBaseColor() {
        return clauseBaseColor;
    }

    public int getClauseColor() {
        return clauseColor;
    }

    public boolean isGravityCenter() {
        return gravityCenter;
    }

    public int getPrivacyOtherTextColor() {
        return privacyOtherTextColor;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    public int getPrivacyMarginLeft() {
        return privacyMarginLeft;
    }

    public int getPrivacyMarginRight() {
        return privacyMarginRight;
    }

    public boolean getPrivacyBookSymbol() {
        return privacyBookSymbol;
    }

    public String getPrivacyAnimation() {
        return privacyAnimation;
    }

    public boolean getPrivacyAnimationBoolean() {
        return privacyAnimationBoolean;
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public int getPrivacyOffsetY_B() {
        return privacyOffsetY_B;
    }

    public String getAuthPageActIn_authPagein() {
        return authPageActIn_authPagein;
    }

    public String getAuthPageActIn_lastPageOut() {
        return authPageActIn_lastPageOut;
    }

    public String getAuthPageActOut_nextPagein() {
        return authPageActOut_nextPagein;
    }

    public String getAuthPageActOut_authPageOut() {
        return authPageActOut_authPageOut;
    }

    public int getAuthPageWindowThemeId() {
        return authPageWindowThemeId;
    }

    public boolean getAuthPageWindowMode() {
        return authPageWindowMode;
    }

    public int getAuthPageWindowWith() {
        return authPageWindowWith;
    }

    public int getAuthPageWindowHight() {
        return authPageWindowHight;
    }

    public int getAuthPageWindowOffsetX() {
        return authPageWindowOffsetX;
    }

    public int getAuthPageWindowOffsetY() {
        return authPageWindowOffsetY;
    }

    public boolean getAuthPageWindowBottom() {
        return authPageWindowBottom;
    }

    public boolean getBackButton() {
        return backButton;
    }

    public int getAppLanguageType() {
        return appLanguageType;
    }

    public boolean isAutoClosAuthPage() {
        return autoClosAuthPage;
    }

    public static class Builder {
        private final UIConfigBuild config = new UIConfigBuild();

        public boolean getFitsSystemWindows() {
            return config.fitsSystemWindows;
        }

        public void setFitsSystemWindows(boolean fitsSystemWindows) {
            config.fitsSystemWindows = fitsSystemWindows;
        }

        public Builder setAuthContentView(android.view.View v) {
            config.contentView = v;
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            config.authPageActIn_authPagein = in;
            config.authPageActIn_lastPageOut = out;
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            config.authPageActOut_nextPagein = in;
            config.authPageActOut_authPageOut = out;
            return this;
        }

        public Builder setAutoClosAuthPage(boolean b) {
            config.autoClosAuthPage = b;
            return this;
        }

        public Builder setCheckBoxImageWidth(int w) {
            config.checkBoxImageWidth = w;
            return this;
        }

        public Builder setCheckBoxImageheight(int h) {
            config.checkBoxImageHeight = h;
            return this;
        }

        public Builder setCheckBoxLocation(int l) {
            config.checkBoxLocation = l;
            return this;
        }

        public Builder setCheckTipText(String s) {
            config.checkTipText = s;
            return this;
        }

        public Builder setClauseBaseColor(int c) {
            config.clauseBaseColor = c;
            return this;
        }

        public Builder setClauseColor(int c) {
            config.clauseColor = c;
            return this;
        }

        public Builder setIsGravityCenter(boolean b) {
            config.gravityCenter = b;
            return this;
        }

        public Builder setLogBtnMarginLeft(int m) {
            config.logBtnMarginLeft = m;
            return this;
        }

        public Builder setLogBtnMarginRight(int m) {
            config.logBtnMarginRight = m;
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            config.logBtnOffsetY = y;
            return this;
        }

        public Builder setLoginBtnBg(int res) {
            config.loginBtnBg = res;
            return this;
        }

        public Builder setLoginBtnHight(int h) {
            config.loginButtonHight = h;
            return this;
        }

        public Builder setLoginBtnText(String s) {
            config.loginBtnText = s;
            return this;
        }

        public Builder setLoginBtnTextBold(boolean b) {
            config.loginbtnTextBold = b;
            return this;
        }

        public Builder setLoginBtnTextColor(int c) {
            config.loginBtnTextColor = c;
            return this;
        }

        public Builder setLoginBtnTextSize(int s) {
            config.loginBtnTextSize = s;
            return this;
        }

        public Builder setLoginBtnWidth(int w) {
            config.loginButtonWidth = w;
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            config.numFieldOffsetY = y;
            return this;
        }

        public Builder setNumberColor(int c) {
            config.numberColor = c;
            return this;
        }

        public Builder setNumberOffsetX(int x) {
            config.numberOffsetX = x;
            return this;
        }

        public Builder setNumberSize(int s, boolean bold) {
            config.numberSize = s;
            config.numberBold = bold;
            return this;
        }

        public Builder setPrivacyAnimationBoolean(boolean b) {
            config.privacyAnimationBoolean = b;
            return this;
        }

        public Builder setPrivacyBookSymbol(boolean b) {
            config.privacyBookSymbol = b;
            return this;
        }

        public Builder setPrivacyColor(int base, int color) {
            config.privacyOtherTextColor = base;
            config.privacyColor = color;
            return this;
        }

        public Builder setPrivacyContentText(String s) {
            config.privacyContentText = s;
            return this;
        }

        public Builder setPrivacyMarginLeft(int m) {
            config.privacyMarginLeft = m;
            return this;
        }

        public Builder setPrivacyMarginRight(int m) {
            config.privacyMarginRight = m;
            return this;
        }

        public Builder setPrivacyNavBgColor(int c) {
            config.privacyNavBgColor = c;
            return this;
        }

        public Builder setPrivacyNavReturnBackClauseLayoutResID(int res) {
            config.privacyNavClauseLayoutResID = res;
            return this;
        }

        public Builder setPrivacyNavTextColor(int c) {
            config.privacyNavTextColor = c;
            return this;
        }

        public Builder setPrivacyNavTextSize(int s) {
            config.privacyNavTextSize = s;
            return this;
        }

        public Builder setPrivacyOffsetY(int y) {
            config.privacyOffsetY = y;
            return this;
        }

        public Builder setPrivacyOffsetY_B(int y) {
            config.privacyOffsetY_B = y;
            return this;
        }

        public Builder setPrivacyTextSize(int s) {
            config.privacyTextSize = s;
            return this;
        }

        public Builder setProtocol(String name, String url) {
            config.protocolName = name;
            config.protocolUrl = url;
            return this;
        }

        public Builder setProtocolSelected(boolean b) {
            config.protocolSeleted = b;
            return this;
        }

        public Builder setSecondProtocol(String name, String url) {
            config.secondProtocolName = name;
            config.secondProtocolUrl = url;
            return this;
        }

        public Builder setStatusBar(int color, boolean light) {
            config.statusBarBgColor = color;
            config.statusBarTextColor = light;
            return this;
        }

        public UIConfigBuild build() {
            return config;
        }
    }
}
