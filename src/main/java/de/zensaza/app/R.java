package de.zensaza.app;

/**
 * Ressourcen-Klasse fuer die Zensaza-App.
 */
public final class R {

    private R() {}

    public static final class id {
        private id() {}
        public static int custom_webview = 0x7f08007b;
        public static int toolbar = 0x7f080194;
        public static int close_button = 0x7f08006d;
    }

    public static final class layout {
        private layout() {}
        public static int activity_custom_webview = 0x7f0b001c;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_custom_close = 0x7f07006e;
        public static int app_logo_zensaza = 0x7f070055;
        public static int ic_launcher_foreground = 0x7f070071;
        public static int ic_launcher_background = 0x7f070070;
    }

    public static final class string {
        private string() {}
        public static int btn_close = 0x7f0e0023;
        public static int app_package = 0x7f0e001d;
        public static int app_name = 0x7f0e001c;
        public static int app_start_url = 0x7f0e001e;
        public static int app_version = 0x7f0e001f;
    }

    public static final class style {
        private style() {}
        public static int Theme_Zensaza = 0x7f0f01ac;
        public static int Theme_App_Starting = 0x7f0f018f;
    }

    public static final class color {
        private color() {}
        public static int black = 0x7f050022;
        public static int purple_500 = 0x7f0500c2;
        public static int purple_700 = 0x7f0500c3;
        public static int teal_200 = 0x7f0500d1;
        public static int white = 0x7f0500d9;
        public static int teal_700 = 0x7f0500d2;
        public static int purple_200 = 0x7f0500c1;
        public static int app_bar_bg = 0x7f05001d;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110001;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_internet = 0x7f0c0000;
        public static int ic_launcher = 0x7f0c0001;
        public static int ic_launcher_round = 0x7f0c0002;
    }
}
