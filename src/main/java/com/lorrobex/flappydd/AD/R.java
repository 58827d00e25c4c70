package com.lorrobex.flappydd.AD;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int adoritation=0x7f020000;
        public static final int adportrai=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int logo=0x7f020004;
        public static final int places_ic_clear=0x7f020005;
    }
    public static final class id {
        public static final int action_settings=0x7f080011;
        public static final int bg=0x7f080002;
        public static final int button1=0x7f080001;
        public static final int content_view_image=0x7f08000e;
        public static final int content_view_progress=0x7f080010;
        public static final int content_view_text1=0x7f08000f;
        public static final int detail=0x7f080003;
        public static final int detail_content=0x7f080004;
        public static final int detail_description=0x7f08000b;
        public static final int detail_downButton1=0x7f08000a;
        public static final int detail_filesize=0x7f080008;
        public static final int detail_icon=0x7f080005;
        public static final int detail_image1=0x7f08000c;
        public static final int detail_image2=0x7f08000d;
        public static final int detail_points=0x7f080009;
        public static final int detail_title=0x7f080006;
        public static final int detail_version=0x7f080007;
        public static final int textView1=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_my=0x7f030001;
        public static final int detail=0x7f030002;
        public static final int notice_pbar=0x7f030003;
        public static final int starttt=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int hello_world2=0x7f050003;
        public static final int title_activity_start=0x7f050004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
