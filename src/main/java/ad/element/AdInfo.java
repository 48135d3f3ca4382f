/*
 * Holds the descriptive and tracking fields of a single ad as public strings. Eleven of its
 * fourteen fields have a static setter that assigns and returns the value, plus an instance
 * getter. AdInfoBuilder collects those same eleven fields through chained setters, and build()
 * copies them into a new instance via the static setters. coverUrl, videoUrl and sourceType are
 * outside both paths: no setter, getter or builder field covers them, so they change only by
 * direct field access.
 */
package ad.element;

import androidx.annotation.NonNull;

public class AdInfo {
    public String adId; //广告id

    public String title; //标题

    public String description; //广告描述

    public String iconUrl; //icon

    public String coverUrl;

    public String videoUrl;

    public String landingUrl; //落地页

    public String packageName; //包名

    public String source; //来源

    public String appName; //应用名

    public String deepLink; //deeplink

    public String clickTrackUrl; //点击监测

    public String showTrackUrl; //展示监测

    public String sourceType;

    /**
     * The static setters take the target as an argument and return the stored value, so a call can
     * be used as an expression. A null adInfo throws NullPointerException.
     */
    public static String setAdId(AdInfo adInfo, String adId) {
        adInfo.adId = adId;
        return adId;
    }

    public static String setSource(AdInfo adInfo, String source) {
        adInfo.source = source;
        return source;
    }

    public static String setTitle(AdInfo adInfo, String title) {
        adInfo.title = title;
        return title;
    }

    public static String setDescription(AdInfo adInfo, String description) {
        adInfo.description = description;
        return description;
    }

    public static String setIconUrl(AdInfo adInfo, String iconUrl) {
        adInfo.iconUrl = iconUrl;
        return iconUrl;
    }

    public static String setLandingUrl(AdInfo adInfo, String landingUrl) {
        adInfo.landingUrl = landingUrl;
        return landingUrl;
    }

    public static String setPackageName(AdInfo adInfo, String packageName) {
        adInfo.packageName = packageName;
        return packageName;
    }

    public static String setDeepLink(AdInfo adInfo, String deepLink) {
        adInfo.deepLink = deepLink;
        return deepLink;
    }

    public static String setAppName(AdInfo adInfo, String appName) {
        adInfo.appName = appName;
        return appName;
    }

    public static String setClickTrackUrl(AdInfo adInfo, String clickTrackUrl) {
        adInfo.clickTrackUrl = clickTrackUrl;
        return clickTrackUrl;
    }

    public static String setShowTrackUrl(AdInfo adInfo, String showTrackUrl) {
        adInfo.showTrackUrl = showTrackUrl;
        return showTrackUrl;
    }

    public String getClickTrackUrl() {
        return clickTrackUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSource() {
        return source;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getShowTrackUrl() {
        return showTrackUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The fields are public, so they can also be assigned directly. build() reads whatever they
     * hold at that moment and makes a new AdInfo on each call, so one builder can produce several
     * instances.
     */
    public static class AdInfoBuilder {

        public String adId;

        public String title;

        public String description;

        public String iconUrl;

        public String landingUrl;

        public String packageName;

        public String source;

        public String appName;

        public String deepLink;

        public String clickTrackUrl;

        public String showTrackUrl;

        /**
         * Unset builder fields are copied as null. No field is validated, including adId.
         */
        public AdInfo build() {
            AdInfo adInfo = new AdInfo();
            AdInfo.setAdId(adInfo, this.adId);
            AdInfo.setTitle(adInfo, this.title);
            AdInfo.setDescription(adInfo, this.description);
            AdInfo.setIconUrl(adInfo, this.iconUrl);
            AdInfo.setLandingUrl(adInfo, this.landingUrl);
            AdInfo.setPackageName(adInfo, this.packageName);
            AdInfo.setDeepLink(adInfo, this.deepLink);
            AdInfo.setAppName(adInfo, this.appName);
            AdInfo.setClickTrackUrl(adInfo, this.clickTrackUrl);
            AdInfo.setShowTrackUrl(adInfo, this.showTrackUrl);
            AdInfo.setSource(adInfo, this.source);
            return adInfo;
        }

        public AdInfoBuilder setClickTrackUrl(String clickTrackUrl) {
            this.clickTrackUrl = clickTrackUrl;
            return this;
        }

        public AdInfoBuilder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public AdInfoBuilder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public AdInfoBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AdInfoBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public AdInfoBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AdInfoBuilder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public AdInfoBuilder setShowTrackUrl(String showTrackUrl) {
            this.showTrackUrl = showTrackUrl;
            return this;
        }

        public AdInfoBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public AdInfoBuilder setAdId(@NonNull String adId) {
            this.adId = adId;
            return this;
        }

        public AdInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
