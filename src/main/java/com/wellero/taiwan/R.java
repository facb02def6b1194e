package com.wellero.taiwan;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int adpopcorn=0x7f020000;
        public static final int ic_action_search=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
    }
    public static final class id {
        public static final int adMobView=0x7f060002;
        public static final int flayout=0x7f060000;
        public static final int linearLayout=0x7f060001;
        public static final int offerwallView01=0x7f060003;
        public static final int offerwallView02=0x7f060004;
        public static final int offerwallView03=0x7f060005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello=0x7f040001;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
