package ad.element;

import ad.mediation.AdRequestParams.RewardVideoRequest;

/**
 * Binds AdResponse to RewardVideoRequest results; it adds no fields or methods.
 */
public class AdCallbackResult extends AdResponse<RewardVideoRequest> {

}
