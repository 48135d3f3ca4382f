/*
 * Gson-mapped ad placement holding the unit id, an integer unit switch and one flat list of slot
 * configs under the JSON keys shown. Unlike AdUnit it has no groups, so it has no per-group
 * timeout and no download-dialog flag.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 广告栏位配置
 *
 */

public class AdPlacement {

    public static final int VERSION = 1;

    @SerializedName("unit_id")
    public int unitId;

    @SerializedName("unit_switch")
    public int unitSwitch;

    @SerializedName("ads")
    public List<AdSlotConfig> ads;

    public List<AdSlotConfig> getAds() {
        return ads;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setAds(List<AdSlotConfig> ads) {
        this.ads = ads;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitSwitch(int unitSwitch) {
        this.unitSwitch = unitSwitch;
    }

    public int getUnitSwitch() {
        return unitSwitch;
    }

}
