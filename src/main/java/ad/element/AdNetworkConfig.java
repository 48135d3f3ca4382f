package ad.element;

/**
 * 广告模型
 */


public class AdNetworkConfig extends AdPriceInfo {
}
