// Stand-in for the GroMore-style (msdk) ad SDK: only the members this project calls or implements.
package com.bytedance.msdk.api.v2.slot;

/**
 * Network option of a slot (what GMAdOptionUtil's builders build).
 */
public class GMAdSlotOption {

    public static class Builder {
        public GMAdSlotOption build() {
            return new GMAdSlotOption();
        }
    }
}
