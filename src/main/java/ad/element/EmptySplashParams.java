package ad.element;

/**
 * BooleanFlag subtype with no members of its own.
 */
public class EmptySplashParams extends BooleanFlag {
}
