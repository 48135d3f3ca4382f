package ad.element;

import ad.mediation.AdRequestParams.SplashRequest;

/**
 * One splash slot's answer: its SplashRequest, or an error code with a message.
 */
public class SplashLoadResult extends AdResponse<SplashRequest> {
}
