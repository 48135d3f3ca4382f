// Stand-in for the Fun ad SDK: only the members this project calls or implements.
package com.fun.ad.sdk;

public class FunAdSlot {
    float expressWidth;
    float expressHeight;
    String sid;
    int adCount;

    public static class Builder {
        private final FunAdSlot slot = new FunAdSlot();

        public Builder setExpressWidth(float width) {
            slot.expressWidth = width;
            return this;
        }

        public Builder setExpressHeight(float height) {
            slot.expressHeight = height;
            return this;
        }

        public Builder setSid(String sid) {
            slot.sid = sid;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public FunAdSlot build() {
            return slot;
        }
    }
}
