package sdk.content.core.internal.feature.model;

/**
 * An ad slot in a content list.
 */
public class AdData {
}
