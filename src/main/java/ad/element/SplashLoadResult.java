package ad.element;

import ad.mediation.AdRequestParams.ContainerRequest;

/**
 * One splash slot's answer: its ContainerRequest, or an error code with a message.
 */
public class SplashLoadResult extends AdResponse<ContainerRequest> {
}
