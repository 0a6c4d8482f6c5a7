package ws.zaldevan.slidingmenu;

public final class R {

    public static final class drawable {
        public static final int ic_action_search = 2130837529;
        public static final int ic_launcher = 2130837530;
        public static final int shadow = 2130837544;
    }

    public static final class id {
        public static final int ws_zaldevan_slidingmenu_root_layout = 2131230837;
        public static final int ws_zaldevan_slidingmenu_menu_frame = 2131230838;
        public static final int ws_zaldevan_slidingmenu_content_frame = 2131230839;
    }

    public static final class layout {
        public static final int ws_zaldevan_slideovermenu = 2130903068;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int test_menu_placeholder = 2131099649;
        public static final int test_content_placeholder = 2131099650;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
    }
}
