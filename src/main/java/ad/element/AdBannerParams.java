package ad.element;

/**
 * Banner request parameters add no fields beyond BooleanFlag.
 */
public class AdBannerParams extends BooleanFlag {

}
