package ad.element;

/**
 * BaseConfig subtype with no members of its own.
 */
public class SplashAdItem extends BaseConfig {
}
