/*
 * Adds nothing to BaseParams; a separate type that shares all of its fields.
 */
package ad.element;

public class AdBannerParams extends BaseParams {

}
