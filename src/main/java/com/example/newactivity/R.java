package com.example.newactivity;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }
    public static final class drawable {
        public static final int adoritation = 2130837504;
        public static final int adportrai = 2130837505;
        public static final int ic_launcher = 2130837506;
        public static final int logo = 2130837508;
        public static final int places_ic_clear = 2130837509;
    }
    public static final class id {
        public static final int action_settings = 2131230737;
        public static final int bg = 2131230722;
        public static final int button1 = 2131230721;
        public static final int content_view_image = 2131230734;
        public static final int content_view_progress = 2131230736;
        public static final int content_view_text1 = 2131230735;
        public static final int detail = 2131230723;
        public static final int detail_content = 2131230724;
        public static final int detail_description = 2131230731;
        public static final int detail_downButton1 = 2131230730;
        public static final int detail_filesize = 2131230728;
        public static final int detail_icon = 2131230725;
        public static final int detail_image1 = 2131230732;
        public static final int detail_image2 = 2131230733;
        public static final int detail_points = 2131230729;
        public static final int detail_title = 2131230726;
        public static final int detail_version = 2131230727;
        public static final int textView1 = 2131230720;
    }
    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_my = 2130903041;
        public static final int detail = 2130903042;
        public static final int notice_pbar = 2130903043;
    }
    public static final class menu {
        public static final int main = 2131165184;
    }
    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034113;
        public static final int hello_world2 = 2131034115;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
