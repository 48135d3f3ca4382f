/*
 * Holds lock-screen and ad switch settings that Gson fills from JSON, each field bound to the key
 * in its @SerializedName annotation. The class has an implicit no-argument constructor, so Gson
 * runs the field initializers. A key missing from the JSON therefore keeps the default shown:
 * false for the primitive flags, null for the two Boolean fields, the lists and the array, and 0
 * for the numbers. The getters and setters read and write the public fields directly, with no
 * checks or copies.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LockConfig {
    @SerializedName("disable_all")
    public boolean disableAll = false;
    @SerializedName("disable_lock_setting")
    public boolean disableLockSetting = false;
    @SerializedName("enable_custom_lock")
    public boolean enableCustomLock = false;
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("lock_order")
    public List<Integer> lockOrder;
    /**
     * The four time values are stored exactly as read; this class applies no unit conversion.
     */
    @SerializedName("lock_protect_time")
    public long lockProtectTime;
    @SerializedName("custom_lock_protect_time")
    public long customLockProtectTime;
    @SerializedName("lock_interval_time")
    public long lockIntervalTime;
    @SerializedName("custom_lock_interval_time")
    public long customLockIntervalTime;
    /**
     * A boxed Boolean, so an absent key stays null and "not set" can be told apart from false.
     */
    @SerializedName("enable_lock_battery")
    public Boolean enableLockBattery;
    @SerializedName("is_closed_bd_ad")
    public boolean closedBdAd = false;
    @SerializedName("disable_inapp_scene")
    public boolean disableInappScene = false;
    /**
     * Initialized to null explicitly for the same three-state reason as enableLockBattery.
     */
    @SerializedName("disable_outapp_scene")
    public Boolean disableOutappScene = null;

    /**
     * Null when absent; setUnlockAdTypes and getUnlockAdTypes hand over the same array reference,
     * so changes made through one are seen through the other.
     */
    @SerializedName("unlock_ad_types")
    public int[] unlockAdTypes;
    @SerializedName("enable_lock") // 是否打开锁屏页
    public boolean enableLock = false;
    @SerializedName("open_real_user")
    public boolean openRealUser = false;
    /**
     * Has no initializer, but as a primitive it still defaults to false when the key is missing.
     */
    @SerializedName("unlock_ad_enable")
    public boolean unlockAdEnable;
    /**
     * Defaults to 0 when the key is missing.
     */
    @SerializedName("unlock_ad_interval_count")
    public int unlockAdIntervalCount;
    @SerializedName("inmobi_rate")
    public List<AdRateInfo> inmobiRate;

    public boolean isClosedBdAd() {
        return closedBdAd;
    }

    public boolean isDisableAll() {
        return disableAll;
    }

    public boolean isDisableInappScene() {
        return disableInappScene;
    }

    public boolean isDisableLockSetting() {
        return disableLockSetting;
    }

    /**
     * May return null; assigning the result to a boolean unboxes it and throws
     * NullPointerException.
     */
    public Boolean getDisableOutappScene() {
        return disableOutappScene;
    }

    public boolean isEnableCustomLock() {
        return enableCustomLock;
    }

    /**
     * May return null, so the same unboxing caution applies as for getDisableOutappScene.
     */
    public Boolean getEnableLockBattery() {
        return enableLockBattery;
    }
    public boolean isEnableLock() {
        return enableLock;
    }

    public boolean isOpenRealUser() {
        return openRealUser;
    }

    public boolean isUnlockAdEnable() {
        return unlockAdEnable;
    }

    public List<AdRateInfo> getInmobiRate() {
        return inmobiRate;
    }

    public void setUnlockAdIntervalCount(int unlockAdIntervalCount) {
        this.unlockAdIntervalCount = unlockAdIntervalCount;
    }

    public void setCustomLockIntervalTime(long customLockIntervalTime) {
        this.customLockIntervalTime = customLockIntervalTime;
    }

    public void setDisableOutappScene(Boolean disableOutappScene) {
        this.disableOutappScene = disableOutappScene;
    }

    public void setInmobiRate(List<AdRateInfo> inmobiRate) {
        this.inmobiRate = inmobiRate;
    }

    public void setClosedBdAd(boolean closedBdAd) {
        this.closedBdAd = closedBdAd;
    }

    public void setUnlockAdTypes(int[] unlockAdTypes) {
        this.unlockAdTypes = unlockAdTypes;
    }

    public long getCustomLockIntervalTime() {
        return customLockIntervalTime;
    }

    public void setCustomLockProtectTime(long customLockProtectTime) {
        this.customLockProtectTime = customLockProtectTime;
    }

    public void setEnableLockBattery(Boolean enableLockBattery) {
        this.enableLockBattery = enableLockBattery;
    }

    /**
     * Stores the given list itself, so later changes by the caller are seen through getLockOrder.
     */
    public void setLockOrder(List<Integer> lockOrder) {
        this.lockOrder = lockOrder;
    }

    public void setDisableAll(boolean disableAll) {
        this.disableAll = disableAll;
    }

    public long getCustomLockProtectTime() {
        return customLockProtectTime;
    }

    public void setLockIntervalTime(long lockIntervalTime) {
        this.lockIntervalTime = lockIntervalTime;
    }

    public void setDisableInappScene(boolean disableInappScene) {
        this.disableInappScene = disableInappScene;
    }

    public int getUnlockAdIntervalCount() {
        return unlockAdIntervalCount;
    }

    public void setLockProtectTime(long lockProtectTime) {
        this.lockProtectTime = lockProtectTime;
    }

    public void setDisableLockSetting(boolean disableLockSetting) {
        this.disableLockSetting = disableLockSetting;
    }

    public void setEnableCustomLock(boolean enableCustomLock) {
        this.enableCustomLock = enableCustomLock;
    }

    public int[] getUnlockAdTypes() {
        return unlockAdTypes;
    }

    public long getLockIntervalTime() {
        return lockIntervalTime;
    }

    public void setEnableLock(boolean enableLock) {
        this.enableLock = enableLock;
    }

    public List<Integer> getLockOrder() {
        return lockOrder;
    }

    public void setOpenRealUser(boolean openRealUser) {
        this.openRealUser = openRealUser;
    }

    public long getLockProtectTime() {
        return lockProtectTime;
    }

    /**
     * Sets the flag directly; nothing in this class ties it to unlockAdIntervalCount or
     * unlockAdTypes.
     */
    public void setUnlockAdEnable(boolean unlockAdEnable) {
        this.unlockAdEnable = unlockAdEnable;
    }
}
