/*
 * Gson model of one ad unit: its id, a switch value, its list of ad slots and a list of integer
 * indexes. Each field is bound to its JSON key by SerializedName, so the Java names can differ
 * from the keys.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdUnitConfig {

    public static final int SCHEMA_VERSION = 1;

    @SerializedName("unit_id")
    public int unitId;
    @SerializedName("unit_switch")
    public int unitSwitch;
    @SerializedName("ads")
    public List<AdSlotConfig> ads;
    @SerializedName("indexes")
    public List<Integer> indexes;

    public List<AdSlotConfig> getAds() {
        return ads;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setAds(List<AdSlotConfig> ads) {
        this.ads = ads;
    }

    public List<Integer> getIndexes() {
        return indexes;
    }

    public void setUnitSwitch(int unitSwitch) {
        this.unitSwitch = unitSwitch;
    }

    public void setIndexes(List<Integer> indexes) {
        this.indexes = indexes;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getUnitSwitch() {
        return unitSwitch;
    }
}
