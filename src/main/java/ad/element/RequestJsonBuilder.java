package ad.element;

import android.text.TextUtils;

import com.google.gson.Gson;

public class RequestJsonBuilder {
  /**
   * Returns null for a null or empty unit id. Otherwise it returns the AdUnitInfo JSON with the
   * SDK version code fixed at 90200.
   */
  public static String buildJson(String str) {
    if (TextUtils.isEmpty(str)) return null;
    AdUnitInfo adUnitInfo = new AdUnitInfo();
    adUnitInfo.setUnitId(str);
    // Hard-coded here, separate from SdkVersion.VERSION_CODE.
    adUnitInfo.setSdkVerCode(90200);
    return new Gson().toJson(adUnitInfo);
  }
}
