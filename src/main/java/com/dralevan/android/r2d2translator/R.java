package com.dralevan.android.r2d2translator;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f060003;
        public static final int padding_medium=0x7f060002;
        public static final int padding_small=0x7f060001;
        public static final int text_size=0x7f060000;
    }
    public static final class drawable {
        public static final int bkg=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon_speech=0x7f020002;
        public static final int rounded_edittext=0x7f020003;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f0a0000;
        public static final int RelativeLayoutBottom=0x7f0a0005;
        public static final int RelativeLayoutTop=0x7f0a0002;
        public static final int btnSpeak=0x7f0a0004;
        public static final int button1=0x7f0a0007;
        public static final int editText1=0x7f0a0003;
        public static final int imageButton1=0x7f0a0006;
        public static final int imageView1=0x7f0a0001;
    }
    public static final class integer {
        public static final int max_lines=0x7f070000;
    }
    public static final class layout {
        public static final int activity_translate=0x7f030000;
    }
    public static final class raw {
        public static final int a=0x7f050000;
        public static final int alt=0x7f050001;
        public static final int b=0x7f050002;
        public static final int c=0x7f050003;
        public static final int d=0x7f050004;
        public static final int e=0x7f050005;
        public static final int f=0x7f050006;
        public static final int g=0x7f050007;
        public static final int h=0x7f050008;
        public static final int i=0x7f050009;
        public static final int j=0x7f05000a;
        public static final int k=0x7f05000b;
        public static final int l=0x7f05000c;
        public static final int m=0x7f05000d;
        public static final int n=0x7f05000e;
        public static final int o=0x7f05000f;
        public static final int p=0x7f050010;
        public static final int q=0x7f050011;
        public static final int r=0x7f050012;
        public static final int s=0x7f050013;
        public static final int silence=0x7f050014;
        public static final int t=0x7f050015;
        public static final int u=0x7f050016;
        public static final int v=0x7f050017;
        public static final int w=0x7f050018;
        public static final int x=0x7f050019;
        public static final int y=0x7f05001a;
        public static final int z=0x7f05001b;
    }
    public static final class string {
        public static final int about=0x7f080005;
        public static final int app_name=0x7f080000;
        public static final int button_translate=0x7f080003;
        public static final int speak_button=0x7f080004;
        public static final int title_activity_translate=0x7f080001;
        public static final int translate_message=0x7f080002;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
}
