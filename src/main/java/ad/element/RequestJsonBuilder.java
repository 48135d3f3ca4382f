package ad.element;

import android.text.TextUtils;

import com.google.gson.Gson;

public class RequestJsonBuilder {
  /**
   * Returns null for a null or empty unit id. Otherwise it returns the AdUnitInfo JSON with the
   * SDK version code.
   */
  public static String buildJson(String unitId) {
    if (TextUtils.isEmpty(unitId)) return null;
    AdUnitInfo adUnitInfo = new AdUnitInfo();
    adUnitInfo.setUnitId(unitId);
    adUnitInfo.setSdkVerCode(SdkVersion.VERSION_CODE);
    return new Gson().toJson(adUnitInfo);
  }
}
