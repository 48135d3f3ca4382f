package ad.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * Request config; paramConfig.encryptTypes maps a parameter key to its hashing ("md5").
 */
public class ConfigItem {
    public ParamConfig paramConfig = new ParamConfig();

    public static class ParamConfig {
        public Map<String, String> encryptTypes = new HashMap<>();
    }
}
