package ad.element;

import ad.mediation.AdRequestParams;

/**
 * An AdResponse typed for InterstitialRequest params and adds nothing.
 */
public class AdLoadResult extends AdResponse<AdRequestParams.InterstitialRequest> {
}
