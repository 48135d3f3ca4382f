/*
 * Serializable bundle of mutable tuning defaults: timeouts and a retry delay in milliseconds, two
 * counts and a sample rate.
 */
package ad.mediation;

import java.io.Serializable;

public final class AdTuningDefaults implements Serializable {
    public static final long SERIAL_VERSION = 1L;
    public int splashTimeoutMillis = 120000;
    public int feedTimeoutMillis = 1000;
    public int retryDelayMillis = 2000;
    public int maxCount = 100;
    public int batchSize = 20;
    public float sampleRate = 0.5F;
}
