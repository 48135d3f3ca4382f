package com.fentalix.inland.sdk.iad;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int adContainer=0X7f0804ff;

        public static final int logoView=0X7f080104;

    }

    public static final class layout {
        private layout() {
        }

        public static final int bannerLayout=0X7f0b0040;

        public static final int bannerLayoutAlt=0X7f0b003f;

        public static final int floatViewLayout=0X7f0b0041;

        public static final int c=0X7f0b0042;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int closeButtonIcon=0X7f07008b;

        public static final int defaultIcon=0X7f070096;

        public static final int loadingIcon=0X7f070097;

        public static final int placeholderIcon=0X7f070098;
    }
}
