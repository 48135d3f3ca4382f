/*
 * Lazily builds one shared instance holding an AdConfigApi and an AdRequestClient. AdManager
 * fetches its configs through the network client.
 */
package ad.element;

/**
 * 统一入口
 */
public class ServiceLocator {
  public static volatile ServiceLocator instance;

  public AdConfigApi configApi = new AdConfigApi();

  public AdRequestClient network = new AdRequestClient();

  public static ServiceLocator getInstance() {
    // Double-checked locking: the volatile field lets the unlocked check see only a fully built
    // instance.
    if (instance == null) {
      synchronized (ServiceLocator.class) {
        if (instance == null) {
          instance = new ServiceLocator();
        }
      }
    }
    return instance;
  }

  public AdRequestClient getNetwork() {
      return network;
  }

  public AdConfigApi getConfigApi() {
    return configApi;
  }
}
