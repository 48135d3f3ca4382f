package sdk.content.core.internal.feature.model;

/**
 * The header slot of a list.
 */
public class HeaderData {
}
