package com.evnolin.android.component.state.view;

public final class R {
    public static final class layout {
        public static final int sv_discover_network = 2131427454;
        public static final int sv_empty = 2131427455;
        public static final int sv_load_fail = 2131427460;
        public static final int sv_loading = 2131427461;
        public static final int sv_no_network = 2131427462;
        public static final int sv_stub = 2131427464;
    }

    public static final class string {
        public static final int sv_discover_network = 2131624183;
        public static final int sv_empty = 2131624184;
        public static final int sv_load_fail = 2131624185;
        public static final int sv_loading = 2131624188;
        public static final int sv_no_network = 2131624189;
        public static final int sv_retry_load = 2131624190;
        public static final int sv_set_network = 2131624191;
    }

    public static final class id {
        public static final int hint = 2131296403;
        public static final int operate = 2131296482;
        public static final int progressBar = 2131296502;
        public static final int retry = 2131296519;
        public static final int state_view_empty = 2131296598;
        public static final int state_view_load_fail = 2131296599;
        public static final int state_view_loading = 2131296600;
        public static final int state_view_no_network = 2131296601;
    }
}
