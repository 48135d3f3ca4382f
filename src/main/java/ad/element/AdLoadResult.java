package ad.element;

import ad.mediation.AdRequestParams;

/**
 * An AdResponse typed for FullScreenVideoRequest params and adds nothing.
 */
public class AdLoadResult extends AdResponse<AdRequestParams.FullScreenVideoRequest> {
}
