package com.alnora.android.lib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int bga_sil_bottomMode = 2130968700;
        public static final int bga_sil_springDistance = 2130968701;
        public static final int bga_sil_swipeAble = 2130968702;
        public static final int bga_sil_swipeDirection = 2130968703;

        private attr() {
        }
    }

    public static final class id {
        public static final int layDown = 2131362516;
        public static final int left = 2131362528;
        public static final int pullOut = 2131362794;
        public static final int right = 2131363144;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886119;

        private string() {
        }
    }

    public static final class styleable {
        public static final int BGASwipeItemLayout_bga_sil_bottomMode = 0;
        public static final int BGASwipeItemLayout_bga_sil_springDistance = 1;
        public static final int BGASwipeItemLayout_bga_sil_swipeAble = 2;
        public static final int BGASwipeItemLayout_bga_sil_swipeDirection = 3;
        public static final int[] BGASwipeItemLayout = {2130968700, 2130968701, 2130968702, 2130968703};

        private styleable() {
        }
    }
}
