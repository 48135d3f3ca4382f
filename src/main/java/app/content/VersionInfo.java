package app.content;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for unit version info; the defaults apply only to keys missing from the JSON.
 */
public class VersionInfo {

    @SerializedName("unit_id")
    public String unitId;

    @SerializedName("ver_code")
    public long verCode = 90200L;

    @SerializedName("ver_name")
    public String verName = "V9.2.0-beta4";

    public String getUnitId() {
        return unitId;
    }

    public void setVerCode(long verCode) {
        this.verCode = verCode;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public long getVerCode() {
        return verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getVerName() {
        return verName;
    }
}
