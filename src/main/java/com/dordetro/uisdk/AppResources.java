package com.dordetro.uisdk;

import com.jwr.folderlock.R;

/**
 * Names for the app's resources as this package's callers spell them; each equals the R value of the same name.
 */
public final class AppResources {
    public static final class Drawable {
        public static final int back_home_bar_icon = R.drawable.back_home_bar_icon;
        public static final int contact_empty_icon = R.drawable.contact_empty_icon;
    }
    public static final class Id {
        public static final int del_contact = R.id.del_contact;
        public static final int fab = R.id.fab;
        public static final int import_list = R.id.import_list;
        public static final int import_sure = R.id.import_sure;
        public static final int item_del = R.id.item_del;
        public static final int item_unhide = R.id.item_unhide;
        public static final int ivEdit = R.id.ivEdit;
        public static final int ivGalleryEmpty = R.id.ivGalleryEmpty;
        public static final int rvAlbum = R.id.rvAlbum;
        public static final int rvData = R.id.rvData;
        public static final int toolbar = R.id.toolbar;
        public static final int tvName = R.id.tvName;
        public static final int tvNoData = R.id.tvNoData;
    }
    public static final class Layout {
        public static final int activity_contact_list_layout = R.layout.activity_contact_list_layout;
        public static final int activity_preview_contact_layout = R.layout.activity_preview_contact_layout;
    }
    public static final class MenuRes {
        public static final int menu_import_contact_toolbar = R.menu.menu_import_contact_toolbar;
        public static final int menu_import_sure_contact_toolbar = R.menu.menu_import_sure_contact_toolbar;
    }
    public static final class StringRes {
        public static final int no_add_contact = R.string.no_add_contact;
    }
    public static final class drawable {
        public static final int audio_list_icon = R.drawable.audio_list_icon;
        public static final int back_home_bar_icon = R.drawable.back_home_bar_icon;
        public static final int cloud_misc_list_icons = R.drawable.cloud_misc_list_icons;
        public static final int photo_empty_icon = R.drawable.photo_empty_icon;
        public static final int uisdk_btn_pause = R.drawable.uisdk_btn_pause;
        public static final int uisdk_btn_play = R.drawable.uisdk_btn_play;
    }
    public static final class id {
        public static final int cbMark = R.id.cbMark;
        public static final int editAlbum = R.id.editAlbum;
        public static final int frame = R.id.frame;
        public static final int import_hide = R.id.import_hide;
        public static final int ivCover = R.id.ivCover;
        public static final int ivMark = R.id.ivMark;
        public static final int ivMore = R.id.ivMore;
        public static final int ivPhoto = R.id.ivPhoto;
        public static final int ivPlay = R.id.ivPlay;
        public static final int ivVideoPlay = R.id.ivVideoPlay;
        public static final int toolbar = R.id.toolbar;
        public static final int tvDate = R.id.tvDate;
        public static final int tvKey = R.id.tvKey;
        public static final int tvMediaName = R.id.tvMediaName;
        public static final int tvName = R.id.tvName;
        public static final int tvNick = R.id.tvNick;
        public static final int tvNum = R.id.tvNum;
        public static final int tvTime = R.id.tvTime;
        public static final int tvValue = R.id.tvValue;
    }
    public static final class layout {
        public static final int activity_album_layout = R.layout.activity_album_layout;
        public static final int activity_local_document_list_layout = R.layout.activity_local_document_list_layout;
        public static final int activity_preview_photo_layout = R.layout.activity_preview_photo_layout;
        public static final int activity_preview_video_layout = R.layout.activity_preview_video_layout;
        public static final int dialog_create_album_layout = R.layout.dialog_create_album_layout;
        public static final int item_album_layout = R.layout.item_album_layout;
        public static final int item_audio_layout = R.layout.item_audio_layout;
        public static final int item_contact_info_layout = R.layout.item_contact_info_layout;
        public static final int item_contact_layout = R.layout.item_contact_layout;
        public static final int item_document_layout = R.layout.item_document_layout;
        public static final int item_local_dir_layout = R.layout.item_local_dir_layout;
        public static final int item_media_layout = R.layout.item_media_layout;
    }
    public static final class menu {
        public static final int menu_import_document_toolbar = R.menu.menu_import_document_toolbar;
    }
    public static final class string {
        public static final int create_album_title = R.string.create_album_title;
        public static final int delete_album_title = R.string.delete_album_title;
        public static final int file_not_found = R.string.file_not_found;
        public static final int no = R.string.no;
        public static final int yes = R.string.yes;
    }
}
