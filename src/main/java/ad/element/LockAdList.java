package ad.element;

import ad.mediation.ContainerRequest;

/**
 * Holds the configured list of ContainerRequest entries.
 */
public class LockAdList extends BaseConfigList<ContainerRequest> {
}
