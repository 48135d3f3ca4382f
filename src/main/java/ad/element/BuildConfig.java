package ad.element;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fentalix.inland.sdk.iad";
  @Deprecated
  public static final String APPLICATION_ID = "com.fentalix.inland.sdk.iad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 90200;
  public static final String VERSION_NAME = "V9.2.0-beta4";
}
