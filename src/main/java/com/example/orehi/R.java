package com.example.orehi;

public final class R {
    private R() {}

    public static final class color {
        public static int backGround = 0x7f040002;
        public static int bar_not_select = 0x7f040003;
        public static int black = 0x7f040004;
        public static int brown = 0x7f040005;
        public static int btn_color = 0x7f040006;
        public static int darkGray = 0x7f040009;
        public static int dark_red = 0x7f04000a;
        public static int del_select = 0x7f04000b;
        public static int gray = 0x7f04000c;
        public static int green = 0x7f04000d;
        public static int ic_launcher_background = 0x7f04000e;
        public static int item_cart_color = 0x7f04000f;
        public static int light_gray = 0x7f040010;
        public static int light_green = 0x7f040011;
        public static int purple_200 = 0x7f040014;
        public static int purple_500 = 0x7f040015;
        public static int purple_700 = 0x7f040016;
        public static int radio_selected = 0x7f040017;
        public static int red = 0x7f040018;
        public static int search_card = 0x7f040019;
        public static int stock_color = 0x7f04001a;
        public static int teal_200 = 0x7f04001b;
        public static int teal_700 = 0x7f04001c;
        public static int white = 0x7f04001f;

        private color() {}
    }

    public static final class dimen {
        public static int padding_medium = 0x7f050016;
        public static int padding_small = 0x7f050017;

        private dimen() {}
    }

    public static final class drawable {
        public static int add_icon = 0x7f060002;
        public static int cart_icon = 0x7f060003;
        public static int chat_icon = 0x7f060004;
        public static int check_circle = 0x7f060005;
        public static int check_order = 0x7f060006;
        public static int contact_icon = 0x7f060007;
        public static int delete_icon = 0x7f060008;
        public static int delivery = 0x7f060009;
        public static int delivery_icon = 0x7f06000a;
        public static int figma_cart_outline = 0x7f06000b;
        public static int figma_catalog = 0x7f06000c;
        public static int figma_heart_outline = 0x7f06000d;
        public static int figma_leaf_canopy = 0x7f06000e;
        public static int figma_orders = 0x7f06000f;
        public static int figma_search = 0x7f060010;
        public static int filter_icon = 0x7f060011;
        public static int home_icon = 0x7f060012;
        public static int ic_arrow_down = 0x7f060013;
        public static int ic_copy = 0x7f06001a;
        public static int ic_group_chat = 0x7f06001b;
        public static int ic_heart_filled = 0x7f06001c;
        public static int ic_heart_outline = 0x7f06001d;
        public static int ic_launcher_background = 0x7f06001e;
        public static int ic_launcher_foreground = 0x7f06001f;
        public static int ic_person_outline = 0x7f060020;
        public static int ic_pin = 0x7f060021;
        public static int ic_visibility = 0x7f060022;
        public static int ic_visibility_off = 0x7f060023;
        public static int icons8_filter_50 = 0x7f060024;
        public static int load_image = 0x7f060025;
        public static int orehi_logo_main = 0x7f060033;
        public static int photo_2025_01_14_00_27_20_photoroom = 0x7f060034;
        public static int remove_icon = 0x7f060035;
        public static int telegram_icon = 0x7f060036;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_foreground = 0x7f0a0001;
        public static int ic_launcher_round = 0x7f0a0002;

        private mipmap() {}
    }

    public static final class string {
        public static int add_in_cart = 0x7f0b0000;
        public static int app_name = 0x7f0b0002;
        public static int back_btn = 0x7f0b0004;
        public static int banks = 0x7f0b0005;
        public static int cart_txt = 0x7f0b000d;
        public static int catalog = 0x7f0b000e;
        public static int categories = 0x7f0b000f;
        public static int characteristics = 0x7f0b0010;
        public static int contacts = 0x7f0b0013;
        public static int delete_item = 0x7f0b0016;
        public static int delete_selected = 0x7f0b0017;
        public static int delivery = 0x7f0b0018;
        public static int favorite = 0x7f0b001a;
        public static int filters = 0x7f0b001b;
        public static int goods_worth = 0x7f0b001c;
        public static int image_url = 0x7f0b001d;
        public static int image_url_chat = 0x7f0b001e;
        public static int in_cart = 0x7f0b001f;
        public static int in_stock = 0x7f0b0021;
        public static int logo_txt = 0x7f0b0023;
        public static int menu = 0x7f0b005d;
        public static int number_packages = 0x7f0b0060;
        public static int order_details = 0x7f0b0061;
        public static int packing = 0x7f0b0062;
        public static int product_description = 0x7f0b0063;
        public static int product_quantity = 0x7f0b0064;
        public static int search_txt = 0x7f0b0067;
        public static int select_all = 0x7f0b0068;
        public static int view_cart = 0x7f0b0074;

        private string() {}
    }

    public static final class style {
        public static int Theme_Orehi = 0x7f0c000a;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0e0000;
        public static int data_extraction_rules = 0x7f0e0001;
        public static int file_paths = 0x7f0e0002;

        private xml() {}
    }
}
