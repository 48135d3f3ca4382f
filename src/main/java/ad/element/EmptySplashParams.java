package ad.element;

/**
 * BaseParams subtype with no members of its own.
 */
public class EmptySplashParams extends BaseParams {
}
