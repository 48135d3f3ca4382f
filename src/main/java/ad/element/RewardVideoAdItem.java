package ad.element;

/**
 * AdPriceInfo subtype with no members of its own.
 */
public class RewardVideoAdItem extends AdPriceInfo {
}
