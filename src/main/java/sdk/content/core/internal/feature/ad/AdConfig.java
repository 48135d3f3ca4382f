package sdk.content.core.internal.feature.ad;

/**
 * Identifies one ad slot of a content page.
 */
public class AdConfig {
}
