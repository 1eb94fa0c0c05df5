package com.brivetor;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int appicon_new = 2131230811;
        public static final int ic_launcher = 2131230869;

        private drawable() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165261;
        public static final int activity_vertical_margin = 2131165262;

        private dimen() {}
    }

    public static final class id {
        public static final int action_settings = 2131296282;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131492898;

        private layout() {}
    }

    public static final class menu {
        public static final int main = 2131558401;

        private menu() {}
    }

    public static final class string {
        public static final int action_settings = 2131689540;
        public static final int app_name = 2131689544;
        public static final int hello_world = 2131689597;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755014;
        public static final int AppTheme = 2131755016;

        private style() {}
    }
}
