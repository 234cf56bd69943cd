package com.calravo.jumpc2;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bround=0x7f020000;
        public static final int brown=0x7f020001;
        public static final int cmm=0x7f020002;
        public static final int evt=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int login=0x7f020005;
        public static final int logo=0x7f020006;
        public static final int popup=0x7f020007;
        public static final int title=0x7f020008;
        public static final int ufnt=0x7f020009;
    }
    public static final class raw {
        public static final int ball_1=0x7f030000;
        public static final int ball_2=0x7f030001;
        public static final int ball_3=0x7f030002;
        public static final int binfo=0x7f030003;
        public static final int box_open=0x7f030004;
        public static final int bround=0x7f030005;
        public static final int brown=0x7f030006;
        public static final int cannon_1=0x7f030007;
        public static final int cannon_2=0x7f030008;
        public static final int click=0x7f030009;
        public static final int cmm=0x7f03000a;
        public static final int eat_gold_1=0x7f03000b;
        public static final int eat_gold_2=0x7f03000c;
        public static final int elec=0x7f03000d;
        public static final int evt=0x7f03000e;
        public static final int gresult=0x7f03000f;
        public static final int jump_1=0x7f030010;
        public static final int jump_2=0x7f030011;
        public static final int jump_3=0x7f030012;
        public static final int key=0x7f030013;
        public static final int login=0x7f030014;
        public static final int open_box=0x7f030015;
        public static final int popup=0x7f030016;
        public static final int purchase=0x7f030017;
        public static final int spirit_1=0x7f030018;
        public static final int spirit_10=0x7f030019;
        public static final int spirit_11=0x7f03001a;
        public static final int spirit_12=0x7f03001b;
        public static final int spirit_13=0x7f03001c;
        public static final int spirit_14=0x7f03001d;
        public static final int spirit_15=0x7f03001e;
        public static final int spirit_2=0x7f03001f;
        public static final int spirit_3=0x7f030020;
        public static final int spirit_4=0x7f030021;
        public static final int spirit_5=0x7f030022;
        public static final int spirit_6=0x7f030023;
        public static final int spirit_7=0x7f030024;
        public static final int spirit_8=0x7f030025;
        public static final int spirit_9=0x7f030026;
        public static final int title=0x7f030027;
        public static final int ufnt=0x7f030028;
        public static final int warp=0x7f030029;
        public static final int warp2=0x7f03002a;
    }
    public static final class string {
        public static final int app_name=0x7f040004;
        public static final int gamehelper_app_misconfigured=0x7f040001;
        public static final int gamehelper_license_failed=0x7f040002;
        public static final int gamehelper_sign_in_failed=0x7f040000;
        public static final int gamehelper_unknown_error=0x7f040003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050001;
        public static final int AppTheme=0x7f050002;

        public static final int NewDialog=0x7f050000;
    }
}
