// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): its resources; the screen transitions use the platform's animations.
package com.zenlanor.platformsdk;

public final class R {
    public static final class anim {
        public static final int passport_default_enter = android.R.anim.slide_in_left;
        public static final int passport_default_exit = android.R.anim.slide_out_right;
        public static final int passport_default_pop_enter = android.R.anim.fade_in;
        public static final int passport_default_pop_exit = android.R.anim.fade_out;
    }
}
