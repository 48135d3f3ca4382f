package sdk.content.core.internal.feature.model;

/**
 * The footer slot of a list.
 */
public class FooterData {
}
