/*
 * Sends ad and session analytics events through EventReporter and, before each send, checks the
 * event against rule groups read from SplashCacheHolder's config cache. The report methods pick an
 * event id, usually build the parameter map with AdParams, and go through sendReport or
 * sendReportWithTime. Both of those run checkAndReportLockAds first and then report the event
 * itself. checkAndReportLockAds counts matching events per request id through isLockedAd. When a
 * rule group is satisfied, it marks the group id as sent and reports that id. Counters, price
 * marks and sent flags all live in the shared config cache, so each result depends on earlier
 * calls, and rules are only evaluated within one day of the first-open time.
 */
package ad.element;

import android.content.Context;
import android.text.TextUtils;

import stats.core.event.report.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件上报与封锁规则检查
 */
public class AdLockReporter {
    /**
     * Equals 86,400,000 ms; the int product stays well inside int range before it widens to long,
     * so it does not overflow.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static volatile AdLockReporter instance;
    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that see it non-null on the first check and skip the lock.
     */
    public static AdLockReporter getInstance() {
        if (instance == null) {
            synchronized (AdLockReporter.class) {
                if (instance == null) {
                    instance = new AdLockReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Bumps the counter for adId on every call and returns true once adId has both a price mark
     * and a count of at least watchCount. Example with watchCount 2 and showExpire true: the first
     * call sets the mark, counts 1 and returns false; the second call counts 2 and returns true.
     */
    private boolean isLockedAd(Context context, String adId, boolean showExpire, int watchCount) {
        boolean showTimeout = SplashCacheHolder.getInstance(context).getConfigCache().isMoreThanPriceByIds(adId);
        // The mark is only ever set here, never cleared in this class, so after one qualifying
        // price, later events with lower prices still lead toward a lock.
        if (!showTimeout && showExpire) {
            SplashCacheHolder.getInstance(context).getConfigCache().markMoreThanPriceByIds(adId);
            showTimeout = true;
        }
        // The increment happens whether or not the mark is set, so events before the mark still
        // add to the count.
        SplashCacheHolder.getInstance(context).getConfigCache().incrementDeepEventNumber(adId);
        int adCount = SplashCacheHolder.getInstance(context).getConfigCache().getDeepEventNumber(adId);
        if (showTimeout) {
            if (adCount >= watchCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查封锁规则：规则组之间为或，组内条件为且；命中的规则组记录并上报
     */
    public void checkAndReportLockAds(Context context, int eventId, HashMap<String, String> eventParams) {
        ArrayList<EventGroupConfig> lockRules = SplashCacheHolder.getInstance(context).getConfigCache().getDeepEventGroup();
        // The first-open time is the reference point: once more than ONE_DAY_MILLIS has passed
        // since then, no rule is evaluated and no group is reported.
        long lastLoadTime = SplashCacheHolder.getInstance(context).getConfigCache().getFirstOpenTime();
        if (System.currentTimeMillis() - lastLoadTime > ONE_DAY_MILLIS) {
            return;
        }
        // A null or empty rule list skips all matching; the caller still sends its own event
        // afterwards.
        if (lockRules != null && lockRules.size() > 0) {
            // A null map makes every field an empty string; a map that lacks a key gives null,
            // which TextUtils.isEmpty also treats as empty.
            String price = (eventParams == null ? "" : eventParams.get("price"));
            String unitId = (eventParams == null ? "" : eventParams.get("unit_id"));
            String platform = (eventParams == null ? "" : eventParams.get("platform"));
            String adId = (eventParams == null ? "" : eventParams.get("ad_id"));
            String adType = (eventParams == null ? "" : eventParams.get("ad_type"));

            // Missing fields parse to 0, but the isEmpty checks below skip their filters rather
            // than compare against 0. A non-numeric value makes parseFloat or parseInt throw
            // NumberFormatException out of this method, and sendReport then never reaches its own
            // report.
            float priceValue = 0f;
            if (!TextUtils.isEmpty(price)) {
                priceValue = Float.parseFloat(price);
            }
            int unitIdValue = 0;
            if (!TextUtils.isEmpty(unitId)) {
                unitIdValue = Integer.parseInt(unitId);
            }

            int platformValue = 0;
            if (!TextUtils.isEmpty(platform)) {
                platformValue = Integer.parseInt(platform);
            }

            int adTypeValue = 0;
            if (!TextUtils.isEmpty(adType)) {
                adTypeValue = Integer.parseInt(adType);
            }

            // Groups are independent: every group not yet marked as sent is evaluated, and several
            // may be reported in one pass.
            for (EventGroupConfig entity : lockRules) {
                int groupId = entity.getPbEventId();
                boolean reported = SplashCacheHolder.getInstance(context).getConfigCache().isSendDeepEvent(groupId);

                if (!reported) {
                    // Entries of the outer list are alternatives (OR) and each inner list is a
                    // conjunction (AND), as the method comment says; an empty outer list never
                    // produces a hit.
                    List<List<AdEventRequest>> ruleList = entity.getEvents();
                    if (ruleList != null) {
                        boolean groupHit = false;
                        for (List<AdEventRequest> group : ruleList) {
                            // Starts true, so an alternative whose items are all already satisfied
                            // or locked counts as a hit; any item that fails clears it.
                            boolean isRuleHit = true;
                            if (group != null) {
                                for (AdEventRequest item : group) {
                                    int level = item.getType();

                                    String adIdFilter = item.getRequestId();
                                    // Reads the counter without bumping it. An item whose request
                                    // id already has a price mark and a count at or above its
                                    // threshold is treated as satisfied and skipped, so it needs
                                    // no further matching event.
                                    int adCount = SplashCacheHolder.getInstance(context).getConfigCache().getDeepEventNumber(adIdFilter);
                                    boolean showTimeout = SplashCacheHolder.getInstance(context).getConfigCache().isMoreThanPriceByIds(adIdFilter);
                                    int watchCount = item.getNumber();
                                    if (adCount >= watchCount && showTimeout) {
                                        continue;
                                    }

                                    boolean isItemHit;
                                    // Type 1 items match on event attributes; any other type
                                    // matches only when its event-id list contains eventId, and a
                                    // null list never matches.
                                    if (level == 1) {
                                        List<Integer> adTypes = item.getAdTypes();
                                        List<Integer> platforms = item.getPlatforms();
                                        List<Integer> unitIds = item.getUnitIds();
                                        List<String> adIds = item.getAdIds();
                                        int eventIdFilter = item.getAdEventId();

                                        // An item with neither ad types nor unit ids configured
                                        // can never hit, whatever its other filters say.
                                        if ((adTypes == null || adTypes.size() <= 0) && (unitIds == null || unitIds.size() <= 0)) {
                                            isItemHit = false;
                                        } else if (!TextUtils.isEmpty(adType) && adTypes != null && adTypes.size() != 0
                                                && !adTypes.contains(adTypeValue)) {
                                            // Each attribute filter applies only when the event
                                            // carries that field and the item's list is non-empty.
                                            // Example: with adTypes [2], an event with ad_type "3"
                                            // fails here, while an event without ad_type passes
                                            // this check.
                                            isItemHit = false;
                                        } else if (!TextUtils.isEmpty(platform) && platforms != null && platforms.size() != 0
                                                && !platforms.contains(platformValue)
                                                || !TextUtils.isEmpty(unitId) && unitIds != null && unitIds.size() != 0
                                                && !unitIds.contains(unitIdValue)
                                                || !TextUtils.isEmpty(adId) && adIds != null && adIds.size() != 0
                                                && !adIds.contains(adId)
                                                || eventIdFilter != eventId) {
                                            // The event id must always equal the item's own id; a
                                            // mismatch on platform, unit id or ad id also fails
                                            // the item.
                                            isItemHit = false;
                                        } else {
                                            isItemHit = true;
                                        }
                                    } else {
                                        List<Integer> eventIds = item.getEventIds();
                                        isItemHit = eventIds != null && eventIds.contains(eventId);
                                    }
                                    if (isItemHit) {
                                        float priceFilter = item.getPrice();
                                        // showExpire is true when the event has no price or its
                                        // price reaches the item's threshold; for example,
                                        // threshold 1.5 with price "2.0" sets the mark. isLockedAd
                                        // runs before isRuleHit is tested, so the counter moves
                                        // even after an earlier item in this alternative has
                                        // failed.
                                        if (isLockedAd(context, adIdFilter, TextUtils.isEmpty(price) || priceValue >= priceFilter, watchCount) && isRuleHit) {
                                            continue;
                                        }
                                    }
                                    // Reached when the item missed or its count has not yet
                                    // reached the threshold; the alternative fails for this event,
                                    // but counters already bumped keep their values.
                                    isRuleHit = false;
                                }
                            }
                            // Later alternatives are still walked after a hit, so their items also
                            // bump counters.
                            groupHit = groupHit || isRuleHit;
                        }
                        // Marking before reporting makes the isSendDeepEvent check skip this group
                        // id on later calls; the group report carries an empty parameter map.
                        if (groupHit) {
                            // 记录并上报
                            SplashCacheHolder.getInstance(context).getConfigCache().markSendDeepEvent(groupId);
                            EventReporter.report(context, groupId, System.currentTimeMillis(), new HashMap<String, String>());
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the caller's map through unchanged; the rule check reads its price, unit_id,
     * platform, ad_id and ad_type keys.
     */
    public void reportRawEvent(Context context, HashMap<String, String> params) {
        int eventId = 41006;
        sendReport(context, eventId, params);
    }

    public void reportRawEventAlt(Context context, HashMap<String, String> params) {
        int eventId = 41007;
        sendReport(context, eventId, params);
    }

    /**
     * The rule check runs first, so any group reports triggered by this event are sent before the
     * event itself.
     */
    private void sendReport(Context context, int eventId, HashMap<String, String> eventParams) {
        checkAndReportLockAds(context, eventId, eventParams);
        EventReporter.report(context, eventId, System.currentTimeMillis(), eventParams);
    }

    /**
     * Performs the same two steps in the same order as sendReport; the open, status and session
     * methods use it.
     */
    private void sendReportWithTime(Context context, int eventId, HashMap<String, String> eventParams) {
        checkAndReportLockAds(context, eventId, eventParams);
        EventReporter.report(context, eventId, System.currentTimeMillis(), eventParams);
    }

    /**
     * Builds unit-level parameters with AdParams; like every method below, the map feeds the rule
     * check before it is sent.
     */
    public void reportUnitStart(Context context, String unitId) {
        int eventId = 40001;
        HashMap<String, String> eventParams = AdParams.buildUnitParams(unitId);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitTypeOpen(Context context, String unitId) {
        int eventId = 41000;
        HashMap<String, String> eventParams = AdParams.buildUnitIdParams(unitId);
        sendReportWithTime(context, eventId, eventParams);
    }

    /**
     * Shares event id 40205 with reportUnitOpen, but sends the slot parameter map built from all
     * four arguments.
     */
    public void reportUnitTypeEvent(Context context, String unitId, int platform, int page, String adId) {
        int eventId = 40205;
        HashMap<String, String> eventParams = AdParams.buildSlotParams(unitId, platform, page, adId);
        sendReport(context, eventId, eventParams);
    }

    public void reportPageStatus(Context context, String unitId, int platform, int page, String adId, int code) {
        int eventId = 40503;
        HashMap<String, String> eventParams = AdParams.buildSlotTotalTimeParams(unitId, platform, page, adId, code);
        sendReport(context, eventId, eventParams);
    }

    public void reportPageLoad(Context context, String unitId, int platform, int page) {
        int eventId = 40505;
        HashMap<String, String> eventParams = AdParams.buildUnitTimeParams(unitId, platform, page);
        sendReport(context, eventId, eventParams);
    }

    /**
     * The boxed price is handed to AdParams; the rule check compares it only when the resulting
     * map carries a price key.
     */
    public void reportPageDetail(Context context, String unitId, int platform, int page, String adId, int adType, Float price) {
        int eventId = 40504;
        HashMap<String, String> eventParams = AdParams.buildSlotTimePriceParams(unitId, platform, page, adId, adType, price);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitPriceStatus(Context context, String unitId, int platform, int page, String adId, int adType, Float price) {
        int eventId = 40501;
        HashMap<String, String> eventParams = AdParams.buildSlotCostPriceParams(unitId, platform, page, adId, adType, price);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitAdStatus(Context context, String unitId, int platform, int page, String adId, int code) {
        int eventId = 40502;
        HashMap<String, String> eventParams = AdParams.buildSlotTimeCostParams(unitId, platform, page, adId, code);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitOpen(Context context, String unitId) {
        int eventId = 40205;
        HashMap<String, String> eventParams = AdParams.buildUnitOnlyParams(unitId);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitClosed(Context context, String unitId) {
        int eventId = 41008;
        HashMap<String, String> eventParams = AdParams.buildUnitIdParams(unitId);
        sendReport(context, eventId, eventParams);
    }

    /**
     * With null parameters the rule check treats every field as missing, so attribute filters are
     * skipped and items are decided by event ids and their own configuration.
     */
    public void reportSessionStart(Context context) {
        int eventId = 10001;
        sendReportWithTime(context, eventId, null);
    }

    public void reportSessionEnd(Context context) {
        int eventId = 10000;
        sendReportWithTime(context, eventId, null);
    }

    /**
     * Sends event 40301 like reportAdDetailAlt; the two differ only in the AdParams builder and
     * its arguments, here including the error code, message and type.
     */
    public void reportAdDetail(Context context, int groupPosition, String unitId, int platform, int adType, String adId, Float price, boolean isBidding, String errorCode, String errorMsg, String type) {
        int event = 40301;
        HashMap<String, String> eventParams = AdParams.buildAdDetailParams(groupPosition, unitId, platform, adType, adId, price, isBidding, errorCode, errorMsg, type);
        sendReport(context, event, eventParams);
    }

    /**
     * Uses the price and bidding builder for the same event id 40301.
     */
    public void reportAdDetailAlt(Context context, int groupPosition, String unitId, int platform, int adType, String adId, Float price, boolean isBidding) {
        int event = 40301;
        HashMap<String, String> eventParams = AdParams.buildPriceDownloadParams(groupPosition, unitId, platform, adType, adId, price, isBidding);
        sendReport(context, event, eventParams);
    }

    public void reportUnitDesc(Context context, String unitId, String desc) {
        int eventId = 41004;
        HashMap<String, String> eventParams = AdParams.buildUnitDescParams(unitId, desc);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitDescEvent(Context context, String adId, String code) {
        int eventId = 41005;
        HashMap<String, String> eventParams = AdParams.buildUnitDescParams(adId, code);
        sendReport(context, eventId, eventParams);
    }

    public void reportToggleEvent(Context context, boolean isLeft, String unitId, int platform, int adType, String adId) {
        int event = 40402;
        HashMap<String, String> eventParams = AdParams.buildNeedClickParams(isLeft, unitId, platform, adType, adId);
        sendReport(context, event, eventParams);
    }

    public void reportUnitLoadFail(Context context, String unitId) {
        int eventId = 41003;
        HashMap<String, String> eventParams = AdParams.buildUnitIdOnlyParams(unitId);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitLoadSuccess(Context context, String unitId) {
        int eventId = 41002;
        HashMap<String, String> eventParams = AdParams.buildSingleUnitParams(unitId);
        sendReport(context, eventId, eventParams);
    }

    public void reportUnitStatus(Context context, String unitId, int status, String msg) {
        int eventId = 41001;
        HashMap<String, String> eventParams = AdParams.buildUnitCodeParams(unitId, status, msg);
        sendReportWithTime(context, eventId, eventParams);
    }

    public void reportAdShow(Context context, int groupPosition, String unitId, int platform, int adType, String adId) {
        int event = 40203;
        HashMap<String, String> eventParams = AdParams.buildAdParams(groupPosition, unitId, platform, adType, adId);
        sendReport(context, event, eventParams);
    }

    /**
     * As with the other ad-level reports, how rule filters match depends on which keys the
     * AdParams builder puts into the map.
     */
    public void reportAdFilled(Context context, int groupPosition, String unitId, int platform, int adType, String adId, Float price, boolean isBidding) {
        int event = 40201;
        HashMap<String, String> eventParams = AdParams.buildPriceDownloadTipParams(groupPosition, unitId, platform, adType, adId, price, isBidding);
        sendReport(context, event, eventParams);
    }

    public void reportAdPrice(Context context, int groupPosition, String unitId, int platform, int adType, String adId, Float price) {
        int event = 40401;
        HashMap<String, String> eventParams = AdParams.buildAdPriceParams(groupPosition, unitId, platform, adType, adId, price);
        sendReport(context, event, eventParams);
    }

    public void reportAdError(Context context, int groupPosition, String unitId, int platform, int adType, String adId, int code, String msg) {
        int event = 40202;
        HashMap<String, String> eventParams = AdParams.buildAdErrorParams(groupPosition, unitId, platform, adType, adId, code, msg);
        sendReport(context, event, eventParams);
    }

    public void reportAdMessage(Context context, int groupPosition, String unitId, int platform, int adType, String adId, String msg) {
        int event = 40204;
        HashMap<String, String> eventParams = AdParams.buildAdMsgParams(groupPosition, unitId, platform, adType, adId, msg);
        sendReport(context, event, eventParams);
    }

    /**
     * The last of the ad-level reports; it takes the same path as the others, rule check first and
     * then the event.
     */
    public void reportAdEnable(Context context, int groupPosition, String unitId, int platform, int adType, String adId, boolean isEnable) {
        int event = 40101;
        HashMap<String, String> eventParams = AdParams.buildAdDownloadParams(groupPosition, unitId, platform, adType, adId, isEnable);
        sendReport(context, event, eventParams);
    }
}
