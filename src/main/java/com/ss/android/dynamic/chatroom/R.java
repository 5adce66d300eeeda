package com.ss.android.dynamic.chatroom;

public final class R {
    public static final class id {
        private id() {
        }

        public static final int avatar = 0x73030001;
        public static final int back = 0x73030002;
        public static final int btn_follow = 0x7303000b;
        public static final int chat_status_view = 0x7303000c;
        public static final int close = 0x7303000e;
        public static final int container = 0x73030010;
        public static final int divider = 0x73030042;
        public static final int edit_comment_view = 0x73030044;
        public static final int edit_hint_view = 0x73030045;
        public static final int fragment_container = 0x73030050;
        public static final int iv_chat_image = 0x73030059;
        public static final int ll_vip_headers = 0x73030069;
        public static final int loading_progress_view = 0x7303006a;
        public static final int no_more_history = 0x73030079;
        public static final int notification_icon = 0x7303007b;
        public static final int profile_bottom_title_shadow = 0x7303007e;
        public static final int retry_text = 0x73030084;
        public static final int rv_chat_content = 0x73030085;
        public static final int rv_chat_room = 0x73030086;
        public static final int sc_show_high_lights = 0x7303008b;
        public static final int switch_high_lights = 0x73030099;
        public static final int tips = 0x7303009a;
        public static final int title = 0x7303009b;
        public static final int tv_chat_content = 0x7303009e;
        public static final int tv_content = 0x7303009f;
        public static final int tv_new_message = 0x730300aa;
        public static final int tv_no_network = 0x730300ab;
        public static final int tv_start_text = 0x730300bc;
        public static final int tv_start_time = 0x730300bd;
        public static final int tv_title = 0x730300c3;
        public static final int tv_user_name = 0x730300c5;
    }

    public static final class layout {
        private layout() {
        }

        public static final int chat_room_item_view = 0x73040000;
        public static final int chat_room_switch_high_lights_view = 0x73040001;
        public static final int cricket_match_load_more_view = 0x7304000b;
        public static final int fragment_chat_room = 0x7304001c;
        public static final int live_status_view = 0x73040022;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int chat_item_content_bg = 0x73020000;
        public static final int chat_item_content_self_bg = 0x73020001;
        public static final int chat_item_content_vip_bg = 0x73020002;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x73050000;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme_Dialog_FullScreen_NoDim = 0x73060000;
    }
}
