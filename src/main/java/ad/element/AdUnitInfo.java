/*
 * Gson-mapped ad unit entry holding a unit id and an SDK version code from the keys unit_id and
 * sdk_ver_code. The version is a boxed Integer, so it stays null when the key is absent.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

public class AdUnitInfo {

    @SerializedName("sdk_ver_code")
    public Integer sdkVerCode;

    @SerializedName("unit_id")
    public String unitId;


    public Integer getSdkVerCode() {
        return sdkVerCode;
    }

    public void setSdkVerCode(Integer sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
