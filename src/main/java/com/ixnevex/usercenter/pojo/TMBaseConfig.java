/*
 * Holds an app build and site configuration as a tree of plain beans meant for Gson, which the
 * SerializedName import ties it to. The top class carries flat settings plus six nested objects,
 * each with its own static nested type. With Gson's default naming, each field name (or a
 * SerializedName value) is the JSON key it reads and writes. The getters and setters are only for
 * callers. A key missing from the input leaves its field at the Java default: null for strings and
 * nested objects, 0 for auth_stage, false for needSSL.
 */
package com.ixnevex.usercenter.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Mutable root object whose getters return the stored reference, so a change made through a
 * returned nested bean shows up in this object too; no method checks or links one field to
 * another.
 */
public class TMBaseConfig {

       /**
        * The snake-case name is the JSON key as written, so under Gson's default naming, renaming
        * it to camel case without a SerializedName annotation would stop it being read; an absent
        * key yields 0.
        */
       private int auth_stage;

    public int getAuth_stage() {
        return auth_stage;
    }

    public void setAuth_stage(int auth_stage) {
        this.auth_stage = auth_stage;
    }

    /**
     * With default naming each camel-case field name must appear with the same spelling and case
     * in the JSON, e.g. key domain fills domain while a key Domain would be skipped.
     */
    private String typeface;
    private String domain;
    /**
     * Being a primitive, a missing or null key leaves it false rather than null, so callers can't
     * tell an absent key from an explicit false.
     */
    private boolean needSSL;
    /**
     * Only handed out through its getter; nothing in this class consults needSSL before returning
     * it, so the caller decides when it applies.
     */
    private String sslPassword;
    private String siteCode;
    private String appIdentifier;
    private String appPackageName;
    private String appDisplayName;
    private String appProductName;
    private String appVersion;
    private String appBuildVersion;
    private String configFile;
    /**
     * Nested groups stay null when their JSON object is absent, so a chain such as
     * getIcon().getSize40() throws NullPointerException unless getIcon() is checked first.
     */
    private IconBean icon;
    private LaunchBean launch;
    private JpushBean jpush;
    private UmengBean umeng;
    private SharesdkBean sharesdk;
    private ThirdPlatformBean thirdPlatform;
    /**
     * Kept as a free-form String; no set of allowed values is enforced here.
     */
    private String topStateType;

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    /**
     * Uses the is- prefix for a boolean getter; Gson ignores getters either way and binds the
     * field needSSL directly.
     */
    public boolean isNeedSSL() {
        return needSSL;
    }

    public void setNeedSSL(boolean needSSL) {
        this.needSSL = needSSL;
    }

    public String getSslPassword() {
        return sslPassword;
    }

    public void setSslPassword(String sslPassword) {
        this.sslPassword = sslPassword;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getAppProductName() {
        return appProductName;
    }

    public void setAppProductName(String appProductName) {
        this.appProductName = appProductName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBuildVersion() {
        return appBuildVersion;
    }

    public void setAppBuildVersion(String appBuildVersion) {
        this.appBuildVersion = appBuildVersion;
    }

    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public LaunchBean getLaunch() {
        return launch;
    }

    public void setLaunch(LaunchBean launch) {
        this.launch = launch;
    }

    public JpushBean getJpush() {
        return jpush;
    }

    public void setJpush(JpushBean jpush) {
        this.jpush = jpush;
    }

    public UmengBean getUmeng() {
        return umeng;
    }

    public void setUmeng(UmengBean umeng) {
        this.umeng = umeng;
    }

    public SharesdkBean getSharesdk() {
        return sharesdk;
    }

    public void setSharesdk(SharesdkBean sharesdk) {
        this.sharesdk = sharesdk;
    }

    public ThirdPlatformBean getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(ThirdPlatformBean thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public String getTopStateType() {
        return topStateType;
    }

    public void setTopStateType(String topStateType) {
        this.topStateType = topStateType;
    }

    /**
     * Only the entry under key "40" is mapped; Gson drops any other keys in that object on parse.
     */
    public static class IconBean {
        /**
         * A Java identifier can't start with a digit, so the annotation binds the JSON key "40" to
         * size40; without it Gson would look for a key named size40 instead.
         */
        @SerializedName("40")
        private String size40;

        public String getSize40() {
            return size40;
        }

        public void setSize40(String size40) {
            this.size40 = size40;
        }
    }

    /**
     * Three independent image entries keyed hdpi, xhdpi and xxhdpi; any of them may be null, so a
     * caller picking one must supply its own fallback.
     */
    public static class LaunchBean {
        private String hdpi;
        private String xhdpi;
        private String xxhdpi;

        public String getHdpi() {
            return hdpi;
        }

        public void setHdpi(String hdpi) {
            this.hdpi = hdpi;
        }

        public String getXhdpi() {
            return xhdpi;
        }

        public void setXhdpi(String xhdpi) {
            this.xhdpi = xhdpi;
        }

        public String getXxhdpi() {
            return xxhdpi;
        }

        public void setXxhdpi(String xxhdpi) {
            this.xxhdpi = xxhdpi;
        }
    }

    /**
     * Two strings under the lowercase keys appkey and channel.
     */
    public static class JpushBean {
        private String appkey;
        private String channel;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    /**
     * Splits the group by platform under the keys iOS and Android, spelled exactly as the field
     * names, including the lowercase i and the capital A.
     */
    public static class UmengBean {
        private IOSBean iOS;
        /**
         * The capitalised field name is the key, while the setter's parameter name androidBean
         * plays no part in parsing, so renaming the parameter is harmless but renaming the field
         * changes the key.
         */
        private AndroidBean Android;

        /**
         * Getter names such as getIOS don't affect Gson, so they can change without touching the
         * JSON.
         */
        public IOSBean getIOS() {
            return iOS;
        }

        public void setIOS(IOSBean iOS) {
            this.iOS = iOS;
        }

        public AndroidBean getAndroid() {
            return Android;
        }

        public void setAndroid(AndroidBean androidBean) {
            this.Android = androidBean;
        }

        /**
         * IOSBean and AndroidBean have identical fields but are separate types, so one can't be
         * passed where the other is expected and a new key must be added to both.
         */
        public static class IOSBean {
            private String appkey;
            private String channel;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }
        }

        public static class AndroidBean {
            private String appkey;
            private String channel;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }
        }
    }

    /**
     * Same iOS/Android split as UmengBean but with appkey and appsecret instead of channel, and
     * with its own AndroidBeanX and IOSBeanX types.
     */
    public static class SharesdkBean {
        /**
         * Declared Android first here and iOS first in UmengBean; Gson matches by key, not by
         * order, so the order doesn't affect parsing.
         */
        private AndroidBeanX Android;
        private IOSBeanX iOS;

        public AndroidBeanX getAndroid() {
            return Android;
        }

        public void setAndroid(AndroidBeanX androidBean) {
            this.Android = androidBean;
        }

        public IOSBeanX getIOS() {
            return iOS;
        }

        public void setIOS(IOSBeanX iOS) {
            this.iOS = iOS;
        }

        /**
         * Both fields use the lowercase keys appkey and appsecret, unlike the capitalised AppKey
         * and AppSecret keys used under ThirdPlatformBean.
         */
        public static class AndroidBeanX {
            private String appkey;
            private String appsecret;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getAppsecret() {
                return appsecret;
            }

            public void setAppsecret(String appsecret) {
                this.appsecret = appsecret;
            }
        }

        public static class IOSBeanX {
            private String appkey;
            private String appsecret;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getAppsecret() {
                return appsecret;
            }

            public void setAppsecret(String appsecret) {
                this.appsecret = appsecret;
            }
        }
    }

    /**
     * Two levels deep: first the platform key (Android or iOS), then one object per service key,
     * so a value sits at a path like thirdPlatform.Android.Wechat.AppId, read through
     * getThirdPlatform().getAndroid().getWechat().getAppId() with a possible null at each step.
     */
    public static class ThirdPlatformBean {
        private AndroidBeanXX Android;
        private IOSBeanXX iOS;

        public AndroidBeanXX getAndroid() {
            return Android;
        }

        public void setAndroid(AndroidBeanXX androidBean) {
            this.Android = androidBean;
        }

        public IOSBeanXX getIOS() {
            return iOS;
        }

        public void setIOS(IOSBeanXX iOS) {
            this.iOS = iOS;
        }

        /**
         * Six service entries for Android, each null when its key is absent, so reading e.g.
         * getWechat().getAppId() needs a null check on getWechat() first.
         */
        public static class AndroidBeanXX {
            /**
             * The field names are the JSON keys QQ, QZone, SinaWeibo, Wechat, WechatFavorite and
             * WechatMoments, with exactly this capitalisation; the getters below appear in another
             * order, which changes nothing.
             */
            private QQBeanX QQ;
            private QZoneBeanX QZone;
            private SinaWeiboBeanX SinaWeibo;
            private WechatBeanX Wechat;
            private WechatFavoriteBeanX WechatFavorite;
            private WechatMomentsBeanX WechatMoments;

            public SinaWeiboBeanX getSinaWeibo() {
                return SinaWeibo;
            }

            public void setSinaWeibo(SinaWeiboBeanX sinaWeibo) {
                this.SinaWeibo = sinaWeibo;
            }

            public WechatBeanX getWechat() {
                return Wechat;
            }

            public void setWechat(WechatBeanX wechat) {
                this.Wechat = wechat;
            }

            public WechatMomentsBeanX getWechatMoments() {
                return WechatMoments;
            }

            public void setWechatMoments(WechatMomentsBeanX wechatMoments) {
                this.WechatMoments = wechatMoments;
            }

            public WechatFavoriteBeanX getWechatFavorite() {
                return WechatFavorite;
            }

            public void setWechatFavorite(WechatFavoriteBeanX wechatFavorite) {
                this.WechatFavorite = wechatFavorite;
            }

            public QQBeanX getQQ() {
                return QQ;
            }

            public void setQQ(QQBeanX qq) {
                this.QQ = qq;
            }

            public QZoneBeanX getQZone() {
                return QZone;
            }

            public void setQZone(QZoneBeanX qZone) {
                this.QZone = qZone;
            }

            /**
             * Service entry with the capitalised keys AppId and AppKey.
             */
            public static class QQBeanX {
                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String appKey) {
                    this.AppKey = appKey;
                }
            }

            public static class QZoneBeanX {
                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String appKey) {
                    this.AppKey = appKey;
                }
            }

            /**
             * Service entry keyed AppKey, AppSecret and RedirectUrl; the URL is kept as an
             * unparsed String with no format check.
             */
            public static class SinaWeiboBeanX {
                private String AppKey;
                private String AppSecret;
                private String RedirectUrl;

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String appKey) {
                    this.AppKey = appKey;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }

                public String getRedirectUrl() {
                    return RedirectUrl;
                }

                public void setRedirectUrl(String redirectUrl) {
                    this.RedirectUrl = redirectUrl;
                }
            }

            /**
             * Besides AppId and AppSecret, it is the only Android service entry with Path and
             * UserName; its setters assign fields one to one with no checks.
             */
            public static class WechatBeanX {
                private String AppId;
                private String AppSecret;
                private String Path;
                private String UserName;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }

                public String getUserName() {
                    return UserName;
                }

                public void setUserName(String userName) {
                    this.UserName = userName;
                }

                public String getPath() {
                    return Path;
                }

                public void setPath(String path) {
                    this.Path = path;
                }
            }

            /**
             * WechatMomentsBeanX and WechatFavoriteBeanX share the AppId/AppSecret shape with each
             * other but not with WechatBeanX, which adds Path and UserName.
             */
            public static class WechatMomentsBeanX {
                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }
            }

            public static class WechatFavoriteBeanX {
                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }
            }
        }

        /**
         * Mirrors AndroidBeanXX key for key, but with its own unsuffixed nested types, so the two
         * can't be swapped and a key change must be made in both.
         */
        public static class IOSBeanXX {
            private QQBean QQ;
            private QZoneBean QZone;
            private SinaWeiboBean SinaWeibo;
            private WechatBean Wechat;
            private WechatFavoriteBean WechatFavorite;
            private WechatMomentsBean WechatMoments;

            public SinaWeiboBean getSinaWeibo() {
                return SinaWeibo;
            }

            public void setSinaWeibo(SinaWeiboBean sinaWeibo) {
                this.SinaWeibo = sinaWeibo;
            }

            public WechatBean getWechat() {
                return Wechat;
            }

            public void setWechat(WechatBean wechat) {
                this.Wechat = wechat;
            }

            public WechatMomentsBean getWechatMoments() {
                return WechatMoments;
            }

            public void setWechatMoments(WechatMomentsBean wechatMoments) {
                this.WechatMoments = wechatMoments;
            }

            public WechatFavoriteBean getWechatFavorite() {
                return WechatFavorite;
            }

            public void setWechatFavorite(WechatFavoriteBean wechatFavorite) {
                this.WechatFavorite = wechatFavorite;
            }

            public QQBean getQQ() {
                return QQ;
            }

            public void setQQ(QQBean qq) {
                this.QQ = qq;
            }

            public QZoneBean getQZone() {
                return QZone;
            }

            public void setQZone(QZoneBean qZone) {
                this.QZone = qZone;
            }

            /**
             * Same AppId and AppKey keys as QQBeanX.
             */
            public static class QQBean {
                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String appKey) {
                    this.AppKey = appKey;
                }
            }

            public static class QZoneBean {
                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String appKey) {
                    this.AppKey = appKey;
                }
            }

            /**
             * Same keys as SinaWeiboBeanX: AppKey, AppSecret and RedirectUrl.
             */
            public static class SinaWeiboBean {
                private String AppKey;
                private String AppSecret;
                private String RedirectUrl;

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String appKey) {
                    this.AppKey = appKey;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }

                public String getRedirectUrl() {
                    return RedirectUrl;
                }

                public void setRedirectUrl(String redirectUrl) {
                    this.RedirectUrl = redirectUrl;
                }
            }

            /**
             * Same four keys as WechatBeanX, including Path and UserName.
             */
            public static class WechatBean {
                private String AppId;
                private String AppSecret;
                private String Path;
                private String UserName;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }

                public String getUserName() {
                    return UserName;
                }

                public void setUserName(String userName) {
                    this.UserName = userName;
                }

                public String getPath() {
                    return Path;
                }

                public void setPath(String path) {
                    this.Path = path;
                }
            }

            public static class WechatMomentsBean {
                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }
            }

            /**
             * Same AppId and AppSecret keys as WechatFavoriteBeanX; like every bean in this class
             * it declares no constructor, so Gson and callers rely on the implicit no-argument
             * one.
             */
            public static class WechatFavoriteBean {
                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    this.AppId = appId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.AppSecret = appSecret;
                }
            }
        }
    }
}
