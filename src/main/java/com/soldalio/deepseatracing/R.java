package com.soldalio.deepseatracing;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int share_icon=0x7f020001;
    }
    public static final class string {
        public static final int NoWeChat=0x7f030005;
        public static final int app_name=0x7f030000;
        public static final int errcode_cancel=0x7f030002;
        public static final int errcode_deny=0x7f030003;
        public static final int errcode_success=0x7f030001;
        public static final int errcode_unknown=0x7f030004;
        public static final int share=0x7f030006;
        public static final int shareCancel=0x7f030007;
        public static final int shareDescription1=0x7f03000d;
        public static final int shareDescription2=0x7f03000e;
        public static final int shareTitle1=0x7f03000b;
        public static final int shareTitle2=0x7f03000c;
        public static final int shareToComment=0x7f030009;
        public static final int shareToWeChat=0x7f030008;
        public static final int shareUrl=0x7f03000a;
    }
}
