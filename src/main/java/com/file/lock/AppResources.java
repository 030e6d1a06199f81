package com.file.lock;

import com.jwr.folderlock.R;

/**
 * Names for the app's resources as this package's callers spell them; each equals the R value of the same name.
 */
public final class AppResources {
    public static final class Array {
        public static final int lock_time_array = R.array.lock_time_array;
    }
    public static final class Drawable2 {
        public static final int back_home_bar_icon = R.drawable.back_home_bar_icon;
        public static final int unhide_hide_icon = R.drawable.unhide_hide_icon;
        public static final int unhide_icon = R.drawable.unhide_icon;
    }
    public static final class Id {
        public static final int btn_back = R.id.btn_back;
        public static final int btn_permission = R.id.btn_permission;
        public static final int edit_search = R.id.edit_search;
        public static final int ivHidePin = R.id.ivHidePin;
        public static final int lock_tip = R.id.lock_tip;
        public static final int pinView = R.id.pinView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int toolbar = R.id.toolbar;
        public static final int tvNum = R.id.tvNum;
    }
    public static final class Layout {
        public static final int activity_pin_update_layout = R.layout.activity_pin_update_layout;
        public static final int dialog_lock_select_time = R.layout.dialog_lock_select_time;
        public static final int dialog_permission = R.layout.dialog_permission;
        public static final int dialog_search = R.layout.dialog_search;
    }
    public static final class Strings {
        public static final int lock_need_to_unlock_wrong = R.string.lock_need_to_unlock_wrong;
        public static final int pin_enter = R.string.pin_enter;
        public static final int pin_error = R.string.pin_error;
        public static final int pin_limit_4 = R.string.pin_limit_4;
        public static final int set_pin = R.string.set_pin;
        public static final int set_pin_info1 = R.string.set_pin_info1;
        public static final int set_pin_info2 = R.string.set_pin_info2;
    }
    public static final class Style {
        public static final int DialogTransparent = R.style.DialogTransparent;
    }
}
