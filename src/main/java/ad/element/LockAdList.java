package ad.element;

import ad.mediation.AdRequestParams.ContainerRequest;

/**
 * Holds the configured list of ContainerRequest entries.
 */
public class LockAdList extends AdResponse<ContainerRequest> {
}
