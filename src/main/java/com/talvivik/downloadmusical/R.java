package com.talvivik.downloadmusical;

public final class R {
    public static final class anim {
        public static final int footer_appear=0x7f040000;
        public static final int footer_disappear=0x7f040001;
    }
    public static final class array {
        public static final int storagetype=0x7f060000;
        public static final int storagetype_values=0x7f060001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int checkmark_area=0x7f070002;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int browser_off=0x7f020001;
        public static final int browser_on=0x7f020002;
        public static final int cb_bg=0x7f020003;
        public static final int cb_bg_right=0x7f020004;
        public static final int cb_selector=0x7f020005;
        public static final int custom_framedivider=0x7f020006;
        public static final int download_off=0x7f020007;
        public static final int download_on=0x7f020008;
        public static final int favicon=0x7f020009;
        public static final int ff=0x7f02000a;
        public static final int file_off=0x7f02000b;
        public static final int file_on=0x7f02000c;
        public static final int first_screen=0x7f02000d;
        public static final int ic_download_misc_file_type=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int ic_menu_desk_clock=0x7f020010;
        public static final int pause=0x7f020011;
        public static final int play=0x7f020012;
        public static final int pre=0x7f020013;
        public static final int progress_drawable_blue=0x7f020014;
        public static final int pwdbox=0x7f020015;
        public static final int refresh=0x7f020016;
        public static final int refresh_=0x7f020017;
        public static final int searchborder=0x7f020018;
        public static final int searchbox=0x7f020019;
        public static final int seekbar_thumb_small=0x7f02001a;
        public static final int setting_off=0x7f02001b;
        public static final int setting_on=0x7f02001c;
        public static final int speaker=0x7f02001d;
        public static final int splash_page=0x7f02001e;
        public static final int stop=0x7f02001f;
        public static final int stop_=0x7f020020;
        public static final int urlbar=0x7f020021;
        public static final int urlbar_=0x7f020022;
        public static final int xedit=0x7f020023;
    }
    public static final class id {
        public static final int appIcon=0x7f0b0040;
        public static final int bar=0x7f0b0001;
        public static final int btn_delete=0x7f0b003b;
        public static final int btn_downloading=0x7f0b0039;
        public static final int btn_home=0x7f0b0009;
        public static final int btn_listfile=0x7f0b000b;
        public static final int btn_paused=0x7f0b0038;
        public static final int btn_pending=0x7f0b003a;
        public static final int btn_progress=0x7f0b000a;
        public static final int btn_setting=0x7f0b000c;
        public static final int cancel_dialog=0x7f0b003f;
        public static final int contentLayout=0x7f0b0006;
        public static final int date_ordered_list=0x7f0b0010;
        public static final int description=0x7f0b0042;
        public static final int deselect_all=0x7f0b0015;
        public static final int download_checkbox=0x7f0b0016;
        public static final int download_menu_sort_by_date=0x7f0b0045;
        public static final int download_menu_sort_by_size=0x7f0b0044;
        public static final int download_progress=0x7f0b0018;
        public static final int download_title=0x7f0b0017;
        public static final int empty=0x7f0b0012;
        public static final int imageView1=0x7f0b000f;
        public static final int imgBottomNext=0x7f0b0026;
        public static final int imgBottomPlay=0x7f0b0025;
        public static final int imgSongArt=0x7f0b0020;
        public static final int img_thumb=0x7f0b0027;
        public static final int item_del=0x7f0b0046;
        public static final int item_rename=0x7f0b0048;
        public static final int item_send=0x7f0b0047;
        public static final int last_modified_date=0x7f0b0019;
        public static final int layout_root=0x7f0b002a;
        public static final int lin_playbar=0x7f0b0022;
        public static final int linearLayout1=0x7f0b002d;
        public static final int linearLayout2=0x7f0b003d;
        public static final int loading=0x7f0b0008;
        public static final int paused_text=0x7f0b0043;
        public static final int progressBar=0x7f0b0004;
        public static final int progress_bar=0x7f0b0036;
        public static final int progress_text=0x7f0b0041;
        public static final int refreshstop=0x7f0b0003;
        public static final int rel_bottom_bar=0x7f0b001f;
        public static final int rename_button=0x7f0b003e;
        public static final int rename_file_text=0x7f0b003c;
        public static final int rl1=0x7f0b0005;
        public static final int searchLayout=0x7f0b001c;
        public static final int seekBar=0x7f0b0024;
        public static final int selection_delete=0x7f0b0014;
        public static final int selection_menu=0x7f0b0013;
        public static final int show_download_list_button=0x7f0b0034;
        public static final int size_ordered_list=0x7f0b0011;
        public static final int size_text=0x7f0b001b;
        public static final int speed=0x7f0b0037;
        public static final int start_download_button=0x7f0b0033;
        public static final int status_text=0x7f0b001a;
        public static final int textLayout=0x7f0b002b;
        public static final int textLength=0x7f0b0029;
        public static final int textMessage=0x7f0b002c;
        public static final int textPwd1=0x7f0b002e;
        public static final int textPwd2=0x7f0b002f;
        public static final int textPwd3=0x7f0b0030;
        public static final int textPwd4=0x7f0b0031;
        public static final int textSearch=0x7f0b001d;
        public static final int textView1=0x7f0b000d;
        public static final int title=0x7f0b0035;
        public static final int titleLayout=0x7f0b000e;
        public static final int topLayout=0x7f0b0000;
        public static final int txtSongArtist=0x7f0b0023;
        public static final int txtSongTitle=0x7f0b0021;
        public static final int url_input_edittext=0x7f0b0032;
        public static final int urlbar=0x7f0b0002;
        public static final int vdo_title=0x7f0b0028;
        public static final int video_file_list=0x7f0b001e;
        public static final int webview=0x7f0b0007;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int custom_list_preference=0x7f030001;
        public static final int download=0x7f030002;
        public static final int download_list=0x7f030003;
        public static final int download_list_item=0x7f030004;
        public static final int file_list=0x7f030005;
        public static final int file_list_row=0x7f030006;
        public static final int first_screen=0x7f030007;
        public static final int list_group_header=0x7f030008;
        public static final int main=0x7f030009;
        public static final int progress_row=0x7f03000a;
        public static final int rename_dialog=0x7f03000b;
        public static final int setting=0x7f03000c;
        public static final int splash=0x7f03000d;
        public static final int status_bar_ongoing_event_progress_bar=0x7f03000e;
    }
    public static final class menu {
        public static final int download_ui_menu=0x7f0a0000;
        public static final int main=0x7f0a0001;
    }
    public static final class string {
        public static final int action_settings=0x7f080037;
        public static final int app_name=0x7f080036;
        public static final int button_cancel_download=0x7f080015;
        public static final int button_queue_for_wifi=0x7f080014;
        public static final int button_start_now=0x7f080016;
        public static final int cancel_running_download=0x7f080033;
        public static final int delete_download=0x7f08002f;
        public static final int deselect_all=0x7f080035;
        public static final int dialog_cannot_resume=0x7f08002a;
        public static final int dialog_failed_body=0x7f080022;
        public static final int dialog_file_already_exists=0x7f08002b;
        public static final int dialog_file_missing_body=0x7f080027;
        public static final int dialog_insufficient_space_on_cache=0x7f080029;
        public static final int dialog_insufficient_space_on_external=0x7f080028;
        public static final int dialog_media_not_found=0x7f08002c;
        public static final int dialog_paused_body=0x7f080024;
        public static final int dialog_queued_body=0x7f080026;
        public static final int dialog_running_body=0x7f080023;
        public static final int dialog_title_not_available=0x7f080021;
        public static final int dialog_title_queued_body=0x7f080025;
        public static final int downloadDesc=0x7f080039;
        public static final int download_error=0x7f080020;
        public static final int download_menu_sort_by_date=0x7f08001b;
        public static final int download_menu_sort_by_size=0x7f08001a;
        public static final int download_no_application_title=0x7f08002d;
        public static final int download_paused=0x7f08001e;
        public static final int download_queued=0x7f08001c;
        public static final int download_running=0x7f08001d;
        public static final int download_success=0x7f08001f;
        public static final int download_title=0x7f080017;
        public static final int download_unknown_title=0x7f08000a;
        public static final int hello_world=0x7f080038;
        public static final int keep_queued_download=0x7f080032;
        public static final int missing_title=0x7f080019;
        public static final int no_downloads=0x7f080018;
        public static final int notification_download_complete=0x7f08000d;
        public static final int notification_download_failed=0x7f08000e;
        public static final int notification_filename_extras=0x7f08000c;
        public static final int notification_filename_separator=0x7f08000b;
        public static final int notification_need_wifi_for_size=0x7f08000f;
        public static final int pause_download=0x7f080030;
        public static final int permdesc_accessAllDownloads=0x7f080009;
        public static final int permdesc_downloadCacheNonPurgeable=0x7f080007;
        public static final int permdesc_downloadCompletedIntent=0x7f080005;
        public static final int permdesc_downloadManager=0x7f080001;
        public static final int permdesc_downloadManagerAdvanced=0x7f080003;
        public static final int permlab_accessAllDownloads=0x7f080008;
        public static final int permlab_downloadCacheNonPurgeable=0x7f080006;
        public static final int permlab_downloadCompletedIntent=0x7f080004;
        public static final int permlab_downloadManager=0x7f080000;
        public static final int permlab_downloadManagerAdvanced=0x7f080002;
        public static final int remove_download=0x7f08002e;
        public static final int resume_download=0x7f080031;
        public static final int retry_download=0x7f080034;
        public static final int wifi_recommended_body=0x7f080013;
        public static final int wifi_recommended_title=0x7f080012;
        public static final int wifi_required_body=0x7f080011;
        public static final int wifi_required_title=0x7f080010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int PrefTheme=0x7f090002;
    }
    public static final class xml {
        public static final int pref=0x7f050000;
    }
}
