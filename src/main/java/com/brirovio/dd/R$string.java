/*
 * Holds 1121 named int constants, one per string entry ID, in a class that cannot be instantiated
 * and has no behaviour of its own. Every value shares the high half 0x7f11. In the Android
 * resource ID layout 0xPPTTEEEE, that puts every entry in package 0x7f and type 0x11, leaving the
 * low 16 bits as the entry index. The indices rise by one per field from 0x0000 to 0x0460 in the
 * ASCII order of the field names, so a name's place in the list fixes its number. Nothing is
 * computed at run time: a caller reads a field and gets a fixed int.
 */
package com.brirovio.dd;

/**
 * The class is final and holds only static final primitives set from literals, so every field is a
 * compile-time constant. The compiler copies the literal into each class that reads it, so
 * changing a value here has no effect on callers that are already compiled until they are rebuilt.
 * The same property lets these fields serve as switch case labels. Two fields with equal values
 * used as labels in one switch would fail to compile.
 */
public final class R$string {
  /**
   * This private constructor is the only one declared, so no code outside the class can create an
   * instance. All access goes through the class name, and there is no per-instance state to share
   * or reset.
   */
  private R$string() {}

  /**
   * This field sits first, at entry index 0, because uppercase R (0x52) sorts below the underscore
   * (0x5F) and every lowercase letter (0x61 and up) in ASCII. In decimal, 0x7f110000 is
   * 2131820544. The top byte 0x7f keeps the sign bit clear, so every value in this class is a
   * positive int.
   */
  public static final int Rules = 0x7f110000;

  /**
   * A Java field cannot be named continue, which is a reserved word, so the name carries a leading
   * underscore; its entry index is 1.
   */
  public static final int _continue = 0x7f110001;

  /**
   * This name takes the underscore for the same reason, since default is reserved. The underscore
   * places these three names between the capitalised name above and the lowercase names below, at
   * indices 1 to 3.
   */
  public static final int _default = 0x7f110002;

  /**
   * The word return is reserved as well, hence the underscore; index 3 closes the underscore run
   * before a_confirm takes index 4.
   */
  public static final int _return = 0x7f110003;

  /**
   * This name precedes every abc_ name because their second characters compare as underscore 0x5F
   * against b 0x62.
   */
  public static final int a_confirm = 0x7f110004;

  /**
   * This entry stays in the a_ pair and follows a_confirm because r sorts after c, which gives it
   * index 5.
   */
  public static final int a_red_envelope_from_dream = 0x7f110005;

  /**
   * This field opens a run of 27 abc_ names at indices 0x06 through 0x20. They stay together
   * because they share the prefix that decides their order.
   */
  public static final int abc_action_bar_home_description = 0x7f110006;

  public static final int abc_action_bar_up_description = 0x7f110007;

  public static final int abc_action_menu_overflow_description = 0x7f110008;

  public static final int abc_action_mode_done = 0x7f110009;

  public static final int abc_activity_chooser_view_see_all = 0x7f11000a;

  public static final int abc_activitychooserview_choose_application = 0x7f11000b;

  /**
   * The _off name comes before the _on name because f (0x66) is below n (0x6E); the same holds
   * later for the mystery_man pair.
   */
  public static final int abc_capital_off = 0x7f11000c;

  public static final int abc_capital_on = 0x7f11000d;

  public static final int abc_menu_alt_shortcut_label = 0x7f11000e;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000f;

  public static final int abc_menu_delete_shortcut_label = 0x7f110010;

  public static final int abc_menu_enter_shortcut_label = 0x7f110011;

  public static final int abc_menu_function_shortcut_label = 0x7f110012;

  public static final int abc_menu_meta_shortcut_label = 0x7f110013;

  public static final int abc_menu_shift_shortcut_label = 0x7f110014;

  public static final int abc_menu_space_shortcut_label = 0x7f110015;

  public static final int abc_menu_sym_shortcut_label = 0x7f110016;

  public static final int abc_prepend_shortcut_label = 0x7f110017;

  public static final int abc_search_hint = 0x7f110018;

  public static final int abc_searchview_description_clear = 0x7f110019;

  public static final int abc_searchview_description_query = 0x7f11001a;

  public static final int abc_searchview_description_search = 0x7f11001b;

  public static final int abc_searchview_description_submit = 0x7f11001c;

  public static final int abc_searchview_description_voice = 0x7f11001d;

  public static final int abc_shareactionprovider_share_with = 0x7f11001e;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001f;

  public static final int abc_toolbar_collapse_description = 0x7f110020;

  /**
   * This name follows the whole abc_ run because the third characters compare c against o; its
   * index is 0x21, or 33.
   */
  public static final int about_us = 0x7f110021;

  public static final int absent = 0x7f110022;

  public static final int abuse = 0x7f110023;

  public static final int accept = 0x7f110024;

  public static final int accept_it = 0x7f110025;

  public static final int account_kick = 0x7f110026;

  public static final int account_security = 0x7f110027;

  public static final int account_tips = 0x7f110028;

  public static final int account_tips_desc = 0x7f110029;

  public static final int activate_vip_to_chat_free = 0x7f11002a;

  public static final int activating_super_id = 0x7f11002b;

  public static final int activating_super_id_tips = 0x7f11002c;

  public static final int activity_news = 0x7f11002d;

  public static final int activity_tags = 0x7f11002e;

  public static final int adapt_system = 0x7f11002f;

  public static final int add_fans = 0x7f110030;

  public static final int add_one_gift = 0x7f110031;

  public static final int add_title_to_live = 0x7f110032;

  public static final int ads = 0x7f110033;

  public static final int advanced_defence = 0x7f110034;

  public static final int age_limit = 0x7f110035;

  public static final int agreement = 0x7f110036;

  public static final int all_rooms = 0x7f110037;

  public static final int all_wish = 0x7f110038;

  public static final int allow = 0x7f110039;

  public static final int anchor_level = 0x7f11003a;

  public static final int anchor_level_exp_tips = 0x7f11003b;

  public static final int anchor_pub_wish_tip = 0x7f11003c;

  public static final int anchor_upgrade = 0x7f11003d;

  public static final int androidx_camera_default_config_provider = 0x7f11003e;

  /**
   * Worked number: masking 0x7f11003f with 0xFFFF leaves 0x3f, so this entry's index is 63.
   * Shifting the value right by 16 gives back 0x7f11, which every field shares.
   */
  public static final int app_name = 0x7f11003f;

  public static final int appbar_scrolling_view_behavior = 0x7f110040;

  public static final int asterisks = 0x7f110041;

  public static final int aud_admin_count = 0x7f110042;

  public static final int audience_count = 0x7f110043;

  public static final int audiences = 0x7f110044;

  public static final int audio_join = 0x7f110045;

  public static final int auth_cancel = 0x7f110046;

  public static final int auth_failed = 0x7f110047;

  public static final int auto_change_secret_live_force_tip = 0x7f110048;

  public static final int auto_change_secret_live_tip = 0x7f110049;

  public static final int avatar = 0x7f11004a;

  public static final int back_to_login = 0x7f11004b;

  public static final int backend_waiting = 0x7f11004c;

  public static final int bailiang = 0x7f11004d;

  public static final int baron = 0x7f11004e;

  public static final int barrage = 0x7f11004f;

  public static final int base_setting = 0x7f110050;

  public static final int bean_all_record = 0x7f110051;

  public static final int bean_expenses_record = 0x7f110052;

  public static final int bean_income_record = 0x7f110053;

  public static final int bean_insufficient = 0x7f110054;

  public static final int beans_income_beans = 0x7f110055;

  public static final int beauty = 0x7f110056;

  public static final int beauty_tooth = 0x7f110057;

  public static final int become_first_noble = 0x7f110058;

  public static final int become_noble = 0x7f110059;

  public static final int become_vip = 0x7f11005a;

  public static final int big_eyes = 0x7f11005b;

  public static final int bind_now = 0x7f11005c;

  public static final int bio = 0x7f11005d;

  public static final int bio_empty = 0x7f11005e;

  public static final int bio_hint = 0x7f11005f;

  public static final int birthday = 0x7f110060;

  public static final int blacklist = 0x7f110061;

  public static final int boardcast_data = 0x7f110062;

  public static final int bottom_sheet_behavior = 0x7f110063;

  public static final int bright_eyes = 0x7f110064;

  public static final int broadcast_data = 0x7f110065;

  /**
   * Within these three, load_end sorts before load_failed (e below f), and both sort before
   * loading because the underscore at the fifth character is below i.
   */
  public static final int brvah_load_end = 0x7f110066;

  public static final int brvah_load_failed = 0x7f110067;

  public static final int brvah_loading = 0x7f110068;

  public static final int buffing = 0x7f110069;

  public static final int bullet_screed_use_diamond = 0x7f11006a;

  public static final int bullet_screed_use_one_card = 0x7f11006b;

  public static final int bulletin_tag_lucky_gift = 0x7f11006c;

  public static final int bulletin_tag_super_gift = 0x7f11006d;

  public static final int bulletin_tag_treasure_box = 0x7f11006e;

  public static final int bulletin_tag_tumtable = 0x7f11006f;

  public static final int bulletin_tips_gift_reward = 0x7f110070;

  public static final int bulletin_tips_gift_times = 0x7f110071;

  public static final int buy = 0x7f110072;

  public static final int buy_car_confirm = 0x7f110073;

  public static final int buy_car_succeed_tip = 0x7f110074;

  public static final int buy_success = 0x7f110075;

  public static final int can_chat_level = 0x7f110076;

  public static final int cancel = 0x7f110077;

  public static final int cancel_uc = 0x7f110078;

  public static final int cannot_jump_to_followed_live = 0x7f110079;

  public static final int car_valid_time_tips = 0x7f11007a;

  public static final int category = 0x7f11007b;

  public static final int change = 0x7f11007c;

  public static final int change_live_room_id_tips = 0x7f11007d;

  public static final int change_pwd = 0x7f11007e;

  public static final int change_pwd_need_verify_the_phone = 0x7f11007f;

  public static final int change_title_for_diamond_tips = 0x7f110080;

  public static final int change_title_tips = 0x7f110081;

  public static final int character_counter_content_description = 0x7f110082;

  public static final int character_counter_overflowed_content_description = 0x7f110083;

  public static final int character_counter_pattern = 0x7f110084;

  public static final int charge_failed = 0x7f110085;

  public static final int charge_succeed = 0x7f110086;

  public static final int charge_wait = 0x7f110087;

  public static final int charm_list = 0x7f110088;

  public static final int chat = 0x7f110089;

  public static final int chat_gift_income_beans = 0x7f11008a;

  public static final int chat_tag_gift = 0x7f11008b;

  public static final int chat_tag_image = 0x7f11008c;

  public static final int chat_unlock_once_paid = 0x7f11008d;

  public static final int chat_unlock_pay_successful = 0x7f11008e;

  public static final int chat_unlock_tip = 0x7f11008f;

  public static final int chat_unlock_tip_dialog = 0x7f110090;

  public static final int check = 0x7f110091;

  public static final int check_my_vip = 0x7f110092;

  public static final int chip_text = 0x7f110093;

  public static final int choose_from_album = 0x7f110094;

  public static final int choose_gift_tip = 0x7f110095;

  public static final int classification_tags = 0x7f110096;

  public static final int clear_footprint = 0x7f110097;

  public static final int clear_footprint_desc = 0x7f110098;

  public static final int clear_text_end_icon_content_description = 0x7f110099;

  public static final int click_enter_content = 0x7f11009a;

  public static final int click_set_avatar = 0x7f11009b;

  public static final int click_use_diamonds = 0x7f11009c;

  public static final int com_crashlytics_android_build_id = 0x7f11009d;

  public static final int com_facebook_device_auth_instructions = 0x7f11009e;

  public static final int com_facebook_image_download_unknown_error = 0x7f11009f;

  public static final int com_facebook_internet_permission_error_message = 0x7f1100a0;

  public static final int com_facebook_internet_permission_error_title = 0x7f1100a1;

  public static final int com_facebook_like_button_liked = 0x7f1100a2;

  public static final int com_facebook_like_button_not_liked = 0x7f1100a3;

  public static final int com_facebook_loading = 0x7f1100a4;

  public static final int com_facebook_loginview_cancel_action = 0x7f1100a5;

  public static final int com_facebook_loginview_log_in_button = 0x7f1100a6;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f1100a7;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f1100a8;

  public static final int com_facebook_loginview_log_out_action = 0x7f1100a9;

  public static final int com_facebook_loginview_log_out_button = 0x7f1100aa;

  public static final int com_facebook_loginview_logged_in_as = 0x7f1100ab;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f1100ac;

  public static final int com_facebook_send_button_text = 0x7f1100ad;

  public static final int com_facebook_share_button_text = 0x7f1100ae;

  public static final int com_facebook_smart_device_instructions = 0x7f1100af;

  public static final int com_facebook_smart_device_instructions_or = 0x7f1100b0;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f1100b1;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f1100b2;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f1100b3;

  public static final int com_facebook_tooltip_default = 0x7f1100b4;

  /**
   * The bare name sorts after the com_ names above it, since underscore 0x5F is below m 0x6D. It
   * sorts before the common_ names below it because a name that is a strict prefix of another
   * takes the lower index.
   */
  public static final int common = 0x7f1100b5;

  public static final int common_google_play_services_enable_button = 0x7f1100b6;

  public static final int common_google_play_services_enable_text = 0x7f1100b7;

  public static final int common_google_play_services_enable_title = 0x7f1100b8;

  public static final int common_google_play_services_install_button = 0x7f1100b9;

  public static final int common_google_play_services_install_text = 0x7f1100ba;

  public static final int common_google_play_services_install_title = 0x7f1100bb;

  public static final int common_google_play_services_notification_channel_name = 0x7f1100bc;

  public static final int common_google_play_services_notification_ticker = 0x7f1100bd;

  public static final int common_google_play_services_unknown_issue = 0x7f1100be;

  public static final int common_google_play_services_unsupported_text = 0x7f1100bf;

  public static final int common_google_play_services_update_button = 0x7f1100c0;

  public static final int common_google_play_services_update_text = 0x7f1100c1;

  public static final int common_google_play_services_update_title = 0x7f1100c2;

  public static final int common_google_play_services_updating_text = 0x7f1100c3;

  public static final int common_google_play_services_wear_update_text = 0x7f1100c4;

  public static final int common_open_on_phone = 0x7f1100c5;

  public static final int common_signin_button_text = 0x7f1100c6;

  public static final int common_signin_button_text_long = 0x7f1100c7;

  public static final int confirm = 0x7f1100c8;

  public static final int confirm_buy = 0x7f1100c9;

  public static final int confirm_use_beans_to_exchanges = 0x7f1100ca;

  public static final int congratulation = 0x7f1100cb;

  public static final int congratulation_on_upgrading_to = 0x7f1100cc;

  public static final int congratulation_to_upgrade = 0x7f1100cd;

  public static final int congratulation_to_win = 0x7f1100ce;

  public static final int connect_failed = 0x7f1100cf;

  public static final int connected = 0x7f1100d0;

  public static final int connecting = 0x7f1100d1;

  public static final int connection_failed = 0x7f1100d2;

  public static final int contact = 0x7f1100d3;

  public static final int contact_lock_msg = 0x7f1100d4;

  public static final int contact_unlock_msg = 0x7f1100d5;

  public static final int contact_us = 0x7f1100d6;

  public static final int content_of_wheel = 0x7f1100d7;

  public static final int contribution = 0x7f1100d8;

  public static final int contribution_mvp = 0x7f1100d9;

  public static final int contributor = 0x7f1100da;

  public static final int copy_to_clipboard = 0x7f1100db;

  public static final int copylink = 0x7f1100dc;

  public static final int copyright = 0x7f1100dd;

  public static final int count = 0x7f1100de;

  public static final int countdown_to_a_rain_of_red_envelopes = 0x7f1100df;

  public static final int country = 0x7f1100e0;

  public static final int country_region = 0x7f1100e1;

  public static final int cover_title = 0x7f1100e2;

  public static final int cur_level_format = 0x7f1100e3;

  public static final int currency = 0x7f1100e4;

  public static final int current_gift_wish = 0x7f1100e5;

  public static final int current_level = 0x7f1100e6;

  public static final int current_month = 0x7f1100e7;

  public static final int custom_desc_content = 0x7f1100e8;

  public static final int custom_desc_title = 0x7f1100e9;

  public static final int custom_made_record = 0x7f1100ea;

  public static final int custom_make_it_now = 0x7f1100eb;

  public static final int customer_service = 0x7f1100ec;

  public static final int customize = 0x7f1100ed;

  public static final int daily_task = 0x7f1100ee;

  public static final int days = 0x7f1100ef;

  /**
   * This field opens a run of 29 debug_ names, from index 0xf0 (240) to 0x10c (268).
   */
  public static final int debug_aspd = 0x7f1100f0;

  public static final int debug_audiouploadlatest = 0x7f1100f1;

  public static final int debug_basic_data = 0x7f1100f2;

  public static final int debug_bitrate_control = 0x7f1100f3;

  public static final int debug_buffersizelatest = 0x7f1100f4;

  public static final int debug_cpu = 0x7f1100f5;

  public static final int debug_drop_audioupload = 0x7f1100f6;

  public static final int debug_drop_packet = 0x7f1100f7;

  public static final int debug_drop_videoupload = 0x7f1100f8;

  public static final int debug_fps = 0x7f1100f9;

  public static final int debug_fps_videocapture = 0x7f1100fa;

  public static final int debug_fps_videoencode = 0x7f1100fb;

  public static final int debug_fps_videorender = 0x7f1100fc;

  public static final int debug_fps_videoupload = 0x7f1100fd;

  public static final int debug_function_text = 0x7f1100fe;

  /**
   * At 0x7f1100ff this entry has index 255, the largest that fits in two hex digits. The next
   * field, at 0x7f110100, carries into the third digit without touching the 0x7f11 half, because
   * the 16-bit entry field can hold up to 65535.
   */
  public static final int debug_mem = 0x7f1100ff;

  public static final int debug_queue_audioencode = 0x7f110100;

  public static final int debug_queue_audioupload = 0x7f110101;

  public static final int debug_queue_buffer = 0x7f110102;

  public static final int debug_queue_videoencode = 0x7f110103;

  public static final int debug_queue_videorender = 0x7f110104;

  public static final int debug_queue_videoupload = 0x7f110105;

  public static final int debug_res = 0x7f110106;

  public static final int debug_sendtimelatest = 0x7f110107;

  public static final int debug_spd = 0x7f110108;

  public static final int debug_system_data = 0x7f110109;

  public static final int debug_url = 0x7f11010a;

  public static final int debug_videouploadlatest = 0x7f11010b;

  public static final int debug_vspd = 0x7f11010c;

  public static final int def_live_welcome_tip = 0x7f11010d;

  public static final int default_web_client_id = 0x7f11010e;

  public static final int delete = 0x7f11010f;

  public static final int delete_photo = 0x7f110110;

  public static final int deny = 0x7f110111;

  public static final int detail_data = 0x7f110112;

  public static final int detection_version = 0x7f110113;

  /**
   * The bare word takes index 0x114. The _insufficient name follows because it extends this one,
   * and diamonds_ comes after both because underscore 0x5F is below s 0x73.
   */
  public static final int diamond = 0x7f110114;

  public static final int diamond_insufficient = 0x7f110115;

  public static final int diamonds_must_be_larger_1000 = 0x7f110116;

  public static final int diamonds_with = 0x7f110117;

  public static final int disconnected = 0x7f110118;

  public static final int discount = 0x7f110119;

  public static final int discover = 0x7f11011a;

  public static final int dislike = 0x7f11011b;

  public static final int distance_list = 0x7f11011c;

  public static final int done = 0x7f11011d;

  public static final int download_apk = 0x7f11011e;

  public static final int download_apk_failed = 0x7f11011f;

  public static final int download_apk_pending = 0x7f110120;

  public static final int download_apk_suspended = 0x7f110121;

  public static final int download_or_update_play_store = 0x7f110122;

  public static final int dream_official = 0x7f110123;

  public static final int dress_up = 0x7f110124;

  public static final int dress_up_buy_success_tip = 0x7f110125;

  public static final int dress_up_confirm_buy_tip = 0x7f110126;

  public static final int duke = 0x7f110127;

  public static final int edit = 0x7f110128;

  public static final int effective_live_time = 0x7f110129;

  public static final int effects = 0x7f11012a;

  public static final int empty = 0x7f11012b;

  public static final int enable_floating_window = 0x7f11012c;

  public static final int enable_of_wheel = 0x7f11012d;

  public static final int enable_wish_for_the_next_streaming = 0x7f11012e;

  public static final int enter_phone_number = 0x7f11012f;

  public static final int enter_pwd = 0x7f110130;

  public static final int entry_effect = 0x7f110131;

  public static final int entry_pwd_tip = 0x7f110132;

  public static final int error_icon_content_description = 0x7f110133;

  public static final int event_income_beans = 0x7f110134;

  public static final int exchange = 0x7f110135;

  public static final int exchange_confirm = 0x7f110136;

  public static final int exchange_times = 0x7f110137;

  public static final int exchanged = 0x7f110138;

  public static final int exclusive_bubbles = 0x7f110139;

  public static final int exclusive_gift = 0x7f11013a;

  public static final int exclusive_medal = 0x7f11013b;

  public static final int exclusive_privilege = 0x7f11013c;

  public static final int exclusive_seat = 0x7f11013d;

  public static final int exit_app = 0x7f11013e;

  public static final int exit_live_confirm = 0x7f11013f;

  public static final int exp_checkin = 0x7f110140;

  public static final int exp_checkin_value = 0x7f110141;

  public static final int exp_live = 0x7f110142;

  public static final int exp_live_value = 0x7f110143;

  public static final int exp_recharge = 0x7f110144;

  public static final int exp_recharge_value = 0x7f110145;

  public static final int exp_task_center = 0x7f110146;

  public static final int expired = 0x7f110147;

  public static final int exposed_dropdown_menu_content_description = 0x7f110148;

  public static final int fab_transformation_scrim_behavior = 0x7f110149;

  public static final int fab_transformation_sheet_behavior = 0x7f11014a;

  public static final int facebook = 0x7f11014b;

  public static final int facebook_app_id = 0x7f11014c;

  public static final int faceunity_no_face_tip = 0x7f11014d;

  public static final int failed_to_save_photo = 0x7f11014e;

  public static final int fans = 0x7f11014f;

  public static final int fb_login_protocol_scheme = 0x7f110150;

  public static final int fcm_fallback_notification_channel_label = 0x7f110151;

  public static final int feedback = 0x7f110152;

  public static final int female = 0x7f110153;

  public static final int fennen = 0x7f110154;

  public static final int finish_option_to_enable = 0x7f110155;

  public static final int first = 0x7f110156;

  public static final int flip = 0x7f110157;

  public static final int follow = 0x7f110158;

  public static final int follow_female_anchor_tips = 0x7f110159;

  public static final int follow_limit = 0x7f11015a;

  public static final int follow_male_anchor_tips = 0x7f11015b;

  public static final int followed = 0x7f11015c;

  public static final int following = 0x7f11015d;

  public static final int footprint_empty = 0x7f11015e;

  public static final int forbid = 0x7f11015f;

  public static final int forbid_users_to_view_other_profile = 0x7f110160;

  public static final int forehead = 0x7f110161;

  public static final int forget_pwd = 0x7f110162;

  public static final int free_barrage = 0x7f110163;

  public static final int free_chat = 0x7f110164;

  public static final int frozen_gold_beans = 0x7f110165;

  public static final int full_red_envelope = 0x7f110166;

  public static final int full_service_red_envelope = 0x7f110167;

  public static final int game_center = 0x7f110168;

  public static final int game_settings = 0x7f110169;

  public static final int gcm_defaultSenderId = 0x7f11016a;

  public static final int gender = 0x7f11016b;

  public static final int general_red_envelope = 0x7f11016c;

  public static final int get_exp_today = 0x7f11016d;

  public static final int get_gold_bean = 0x7f11016e;

  public static final int get_more = 0x7f11016f;

  public static final int get_more_privilege = 0x7f110170;

  public static final int get_vip = 0x7f110171;

  public static final int gift_draw_min_tip = 0x7f110172;

  public static final int gift_draw_oversize_tip = 0x7f110173;

  public static final int gift_draw_tip = 0x7f110174;

  public static final int gift_effect = 0x7f110175;

  public static final int gift_empty = 0x7f110176;

  public static final int gift_received = 0x7f110177;

  public static final int gift_wish_expires_at_the_end_of_streaming = 0x7f110178;

  public static final int give_red_envelope = 0x7f110179;

  public static final int give_red_envelope_desc = 0x7f11017a;

  public static final int giving_red_envelopes = 0x7f11017b;

  public static final int gms = 0x7f11017c;

  public static final int go = 0x7f11017d;

  public static final int go_and_watch_now = 0x7f11017e;

  public static final int gold_beans = 0x7f11017f;

  public static final int google = 0x7f110180;

  public static final int google_api_key = 0x7f110181;

  public static final int google_app_id = 0x7f110182;

  public static final int google_client_id = 0x7f110183;

  public static final int google_crash_reporting_api_key = 0x7f110184;

  public static final int google_storage_bucket = 0x7f110185;

  public static final int grade = 0x7f110186;

  public static final int guestlive = 0x7f110187;

  public static final int guestlive_unsupported = 0x7f110188;

  public static final int guestlive_waiting = 0x7f110189;

  public static final int had_owned_sku = 0x7f11018a;

  public static final int hangup_connected_user_confirm = 0x7f11018b;

  public static final int hangup_guestlive_confirm = 0x7f11018c;

  public static final int hangup_uc = 0x7f11018d;

  public static final int head_pk = 0x7f11018e;

  public static final int head_pk_desc = 0x7f11018f;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110190;

  public static final int history = 0x7f110191;

  public static final int hit_the_charts = 0x7f110192;

  public static final int host_is_top1 = 0x7f110193;

  public static final int host_not_in_rank = 0x7f110194;

  public static final int host_offline = 0x7f110195;

  public static final int hot_now = 0x7f110196;

  public static final int hot_now_description = 0x7f110197;

  public static final int hour_rank = 0x7f110198;

  public static final int hour_rank_congratulation = 0x7f110199;

  public static final int hour_rank_help = 0x7f11019a;

  public static final int hour_rank_help_text = 0x7f11019b;

  public static final int hourly_rank_first = 0x7f11019c;

  public static final int how_to_get_exp = 0x7f11019d;

  public static final int icon_content_description = 0x7f11019e;

  public static final int in_app_boardcast_remind = 0x7f11019f;

  public static final int in_app_boardcast_remind_tip = 0x7f1101a0;

  public static final int in_effect_cant_change = 0x7f1101a1;

  public static final int income = 0x7f1101a2;

  public static final int india = 0x7f1101a3;

  public static final int indonesia = 0x7f1101a4;

  public static final int instagram = 0x7f1101a5;

  public static final int instagram_install_tip = 0x7f1101a6;

  public static final int invitation = 0x7f1101a7;

  public static final int invitation_canceled = 0x7f1101a8;

  public static final int invitation_id = 0x7f1101a9;

  public static final int invitation_rejected = 0x7f1101aa;

  public static final int invite = 0x7f1101ab;

  public static final int invite_again = 0x7f1101ac;

  public static final int invite_and_wait_for_reply = 0x7f1101ad;

  public static final int invite_friend = 0x7f1101ae;

  public static final int invite_offline_decline = 0x7f1101af;

  public static final int invite_succeed = 0x7f1101b0;

  public static final int invite_to_join = 0x7f1101b1;

  public static final int invited_pk = 0x7f1101b2;

  public static final int is_coming = 0x7f1101b3;

  public static final int item_view_role_description = 0x7f1101b4;

  public static final int items = 0x7f1101b5;

  public static final int items_description = 0x7f1101b6;

  public static final int jaw = 0x7f1101b7;

  public static final int join_now = 0x7f1101b8;

  public static final int join_the_activity = 0x7f1101b9;

  public static final int kick = 0x7f1101ba;

  public static final int kicking_defence = 0x7f1101bb;

  public static final int king = 0x7f1101bc;

  public static final int knight = 0x7f1101bd;

  public static final int language = 0x7f1101be;

  public static final int last_30_visitors = 0x7f1101bf;

  public static final int latest_version = 0x7f1101c0;

  public static final int lengsediao = 0x7f1101c1;

  public static final int level_format = 0x7f1101c2;

  public static final int level_privilege = 0x7f1101c3;

  public static final int library_android_database_sqlcipher_author = 0x7f1101c4;

  /**
   * The shorter name author (0x1c4) comes before authorWebsite (0x1c5) because the comparison runs
   * out of characters on the shorter name first. The capital W never takes part in that
   * comparison.
   */
  public static final int library_android_database_sqlcipher_authorWebsite = 0x7f1101c5;

  public static final int library_android_database_sqlcipher_isOpenSource = 0x7f1101c6;

  /**
   * Uppercase letters inside a name still order by code point, so libraryDescription, libraryName,
   * libraryVersion and libraryWebsite fall in D, N, V, W order. All four precede licenseLink
   * because b is below c.
   */
  public static final int library_android_database_sqlcipher_libraryDescription = 0x7f1101c7;

  public static final int library_android_database_sqlcipher_libraryName = 0x7f1101c8;

  public static final int library_android_database_sqlcipher_libraryVersion = 0x7f1101c9;

  public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f1101ca;

  public static final int library_android_database_sqlcipher_licenseLink = 0x7f1101cb;

  public static final int library_android_database_sqlcipher_repositoryLink = 0x7f1101cc;

  /**
   * The five and six pair gets indices 461 and 462 (0x1cd and 0x1ce) in f-before-s order.
   */
  public static final int limited_to_five_digits = 0x7f1101cd;

  public static final int limited_to_six_digits = 0x7f1101ce;

  public static final int line = 0x7f1101cf;

  public static final int list_of_kings = 0x7f1101d0;

  public static final int little_face = 0x7f1101d1;

  public static final int live_1v1_invite_other = 0x7f1101d2;

  public static final int live_1v1_invite_tip = 0x7f1101d3;

  public static final int live_1v1_tip = 0x7f1101d4;

  public static final int live_broadcast_data = 0x7f1101d5;

  public static final int live_broadcast_revenue_tip = 0x7f1101d6;

  public static final int live_finish = 0x7f1101d7;

  public static final int live_finish_no_contribution_tips = 0x7f1101d8;

  public static final int live_finish_tips = 0x7f1101d9;

  public static final int live_gui_follow_tip = 0x7f1101da;

  public static final int live_gui_free_gift_tip = 0x7f1101db;

  public static final int live_gui_gift_tip = 0x7f1101dc;

  public static final int live_gui_say_tip = 0x7f1101dd;

  public static final int live_hide_name_tips = 0x7f1101de;

  public static final int live_income_beans = 0x7f1101df;

  public static final int live_jump_disabled = 0x7f1101e0;

  public static final int live_leave_body = 0x7f1101e1;

  public static final int live_leave_title = 0x7f1101e2;

  public static final int live_mode = 0x7f1101e3;

  public static final int live_notice = 0x7f1101e4;

  public static final int live_off = 0x7f1101e5;

  public static final int live_room_id = 0x7f1101e6;

  public static final int live_room_id_format_error = 0x7f1101e7;

  public static final int live_room_id_tips = 0x7f1101e8;

  public static final int live_room_num = 0x7f1101e9;

  public static final int live_ticket_pay_tips_for_minute = 0x7f1101ea;

  public static final int live_ticket_pay_tips_for_session = 0x7f1101eb;

  public static final int live_time = 0x7f1101ec;

  public static final int loading = 0x7f1101ed;

  public static final int locked_uc = 0x7f1101ee;

  public static final int login = 0x7f1101ef;

  public static final int login_or_signup = 0x7f1101f0;

  public static final int login_protocol_tips = 0x7f1101f1;

  public static final int login_with_facebook = 0x7f1101f2;

  public static final int long_press_auto_combo = 0x7f1101f3;

  public static final int long_press_change_position = 0x7f1101f4;

  /**
   * Worked number: 0x7f1101f5 minus the base 0x7f110000 leaves 0x1f5, which is 256 + 15 × 16 + 5 =
   * 501, the entry index.
   */
  public static final int look_other_anchor = 0x7f1101f5;

  public static final int lord = 0x7f1101f6;

  public static final int luck_roulette = 0x7f1101f7;

  public static final int luck_winner = 0x7f1101f8;

  public static final int luckiest = 0x7f1101f9;

  public static final int lv_unlock = 0x7f1101fa;

  public static final int make_a_wish = 0x7f1101fb;

  public static final int male = 0x7f1101fc;

  public static final int marquis = 0x7f1101fd;

  public static final int match_empty = 0x7f1101fe;

  public static final int match_failed_tips = 0x7f1101ff;

  public static final int match_succeed = 0x7f110200;

  public static final int matching = 0x7f110201;

  /**
   * This field opens a run of 13 material_ names at 0x202 to 0x20e. The run sits before max_
   * because t (0x74) is below x (0x78) at the third character.
   */
  public static final int material_clock_display_divider = 0x7f110202;

  public static final int material_clock_toggle_content_description = 0x7f110203;

  public static final int material_hour_selection = 0x7f110204;

  public static final int material_hour_suffix = 0x7f110205;

  public static final int material_minute_selection = 0x7f110206;

  public static final int material_minute_suffix = 0x7f110207;

  public static final int material_slider_range_end = 0x7f110208;

  public static final int material_slider_range_start = 0x7f110209;

  public static final int material_timepicker_am = 0x7f11020a;

  public static final int material_timepicker_hour = 0x7f11020b;

  public static final int material_timepicker_minute = 0x7f11020c;

  public static final int material_timepicker_pm = 0x7f11020d;

  public static final int material_timepicker_select_time = 0x7f11020e;

  /**
   * This name precedes max_four_words because e sorts before f.
   */
  public static final int max_eight_words = 0x7f11020f;

  public static final int max_four_words = 0x7f110210;

  public static final int me_birthday = 0x7f110211;

  public static final int me_follow = 0x7f110212;

  public static final int me_gender = 0x7f110213;

  public static final int message = 0x7f110214;

  public static final int minimum_of_diamonds = 0x7f110215;

  public static final int mirror = 0x7f110216;

  public static final int misc = 0x7f110217;

  public static final int mobile_phone_number = 0x7f110218;

  public static final int mode_1v1 = 0x7f110219;

  public static final int modify = 0x7f11021a;

  public static final int modify_id_tips = 0x7f11021b;

  public static final int more = 0x7f11021c;

  public static final int more_outfits = 0x7f11021d;

  public static final int more_setting = 0x7f11021e;

  public static final int more_tools = 0x7f11021f;

  public static final int mouth = 0x7f110220;

  public static final int msg_event = 0x7f110221;

  public static final int msg_news = 0x7f110222;

  /**
   * This field opens a run of 35 mtrl_ names, from index 0x223 (547) to 0x245 (581).
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110223;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110224;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110225;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110226;

  public static final int mtrl_picker_a11y_next_month = 0x7f110227;

  public static final int mtrl_picker_a11y_prev_month = 0x7f110228;

  public static final int mtrl_picker_announce_current_selection = 0x7f110229;

  public static final int mtrl_picker_cancel = 0x7f11022a;

  public static final int mtrl_picker_confirm = 0x7f11022b;

  public static final int mtrl_picker_date_header_selected = 0x7f11022c;

  public static final int mtrl_picker_date_header_title = 0x7f11022d;

  public static final int mtrl_picker_date_header_unselected = 0x7f11022e;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f11022f;

  public static final int mtrl_picker_invalid_format = 0x7f110230;

  public static final int mtrl_picker_invalid_format_example = 0x7f110231;

  public static final int mtrl_picker_invalid_format_use = 0x7f110232;

  public static final int mtrl_picker_invalid_range = 0x7f110233;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f110234;

  public static final int mtrl_picker_out_of_range = 0x7f110235;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110236;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110237;

  public static final int mtrl_picker_range_header_selected = 0x7f110238;

  public static final int mtrl_picker_range_header_title = 0x7f110239;

  public static final int mtrl_picker_range_header_unselected = 0x7f11023a;

  public static final int mtrl_picker_save = 0x7f11023b;

  public static final int mtrl_picker_text_input_date_hint = 0x7f11023c;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11023d;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11023e;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f11023f;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110240;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110241;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110242;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110243;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110244;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110245;

  public static final int my_diamonds = 0x7f110246;

  public static final int my_exp_format = 0x7f110247;

  public static final int my_id = 0x7f110248;

  public static final int my_level = 0x7f110249;

  public static final int my_outfits = 0x7f11024a;

  /**
   * The bare name and its _off and _on forms take indices 587, 588 and 589 (0x24b to 0x24d). The
   * prefix rule and f-before-n put them in that order.
   */
  public static final int mystery_man = 0x7f11024b;

  public static final int mystery_man_off = 0x7f11024c;

  public static final int mystery_man_on = 0x7f11024d;

  public static final int name = 0x7f11024e;

  public static final int name_hint = 0x7f11024f;

  public static final int narrow_face = 0x7f110250;

  public static final int natural = 0x7f110251;

  public static final int need_beans = 0x7f110252;

  public static final int network_error = 0x7f110253;

  public static final int network_reconnect = 0x7f110254;

  public static final int network_reconnect_failed = 0x7f110255;

  public static final int network_unavailable_pls_check = 0x7f110256;

  public static final int new_vip_expires_days = 0x7f110257;

  public static final int new_way_to_play = 0x7f110258;

  public static final int news = 0x7f110259;

  public static final int next = 0x7f11025a;

  public static final int next_exp_format = 0x7f11025b;

  public static final int no = 0x7f11025c;

  public static final int no_anchor = 0x7f11025d;

  public static final int no_anchors = 0x7f11025e;

  public static final int no_data = 0x7f11025f;

  public static final int no_friend_online = 0x7f110260;

  public static final int no_game_yet = 0x7f110261;

  public static final int no_guestlive = 0x7f110262;

  public static final int no_msg = 0x7f110263;

  public static final int no_new_broadcasting_msg = 0x7f110264;

  public static final int no_noble = 0x7f110265;

  public static final int no_noble_tips = 0x7f110266;

  public static final int no_nobles_currently = 0x7f110267;

  public static final int no_pk_record = 0x7f110268;

  public static final int no_ranking = 0x7f110269;

  public static final int no_record_now = 0x7f11026a;

  public static final int no_result = 0x7f11026b;

  public static final int no_search_result = 0x7f11026c;

  public static final int no_tags_yet = 0x7f11026d;

  public static final int no_ths = 0x7f11026e;

  /**
   * This field opens the noble_ run of 52 names, from 0x26f to 0x2a2. It follows no_ths because,
   * at the third character, underscore is below b.
   */
  public static final int noble_anti_kick = 0x7f11026f;

  public static final int noble_anti_kick_desc = 0x7f110270;

  public static final int noble_audience_on_top = 0x7f110271;

  public static final int noble_audience_on_top_desc = 0x7f110272;

  public static final int noble_avatar = 0x7f110273;

  public static final int noble_avatar_desc = 0x7f110274;

  public static final int noble_barrage = 0x7f110275;

  public static final int noble_bright_number = 0x7f110276;

  public static final int noble_bright_number_desc = 0x7f110277;

  public static final int noble_bubble = 0x7f110278;

  public static final int noble_bubble_desc = 0x7f110279;

  public static final int noble_car = 0x7f11027a;

  public static final int noble_car_desc = 0x7f11027b;

  public static final int noble_center = 0x7f11027c;

  public static final int noble_custom_service = 0x7f11027d;

  public static final int noble_custom_service_desc = 0x7f11027e;

  public static final int noble_custom_title = 0x7f11027f;

  public static final int noble_custom_title_desc = 0x7f110280;

  public static final int noble_entry_effect = 0x7f110281;

  public static final int noble_entry_effect_desc = 0x7f110282;

  public static final int noble_free_bullet_chat = 0x7f110283;

  public static final int noble_free_bullet_chat_desc = 0x7f110284;

  public static final int noble_free_bullet_chat_skin = 0x7f110285;

  public static final int noble_free_bullet_chat_skin_desc = 0x7f110286;

  public static final int noble_gift = 0x7f110287;

  public static final int noble_gift_desc = 0x7f110288;

  public static final int noble_guest_live_frame = 0x7f110289;

  public static final int noble_guest_live_frame_desc = 0x7f11028a;

  public static final int noble_highest_level = 0x7f11028b;

  /**
   * The bare noble_id comes first, then _desc, _dot, _rule and _setting. The second letter settles
   * desc against dot, and the first letter settles the rest.
   */
  public static final int noble_id = 0x7f11028c;

  public static final int noble_id_desc = 0x7f11028d;

  public static final int noble_id_dot = 0x7f11028e;

  public static final int noble_id_rule = 0x7f11028f;

  public static final int noble_id_setting = 0x7f110290;

  public static final int noble_increase_bean = 0x7f110291;

  public static final int noble_increase_bean_desc = 0x7f110292;

  public static final int noble_list_on_top = 0x7f110293;

  public static final int noble_list_on_top_desc = 0x7f110294;

  public static final int noble_logo = 0x7f110295;

  public static final int noble_logo_desc = 0x7f110296;

  public static final int noble_mystery_man = 0x7f110297;

  public static final int noble_mystery_man_desc = 0x7f110298;

  public static final int noble_number = 0x7f110299;

  public static final int noble_personal_effect = 0x7f11029a;

  public static final int noble_personal_effect_desc = 0x7f11029b;

  public static final int noble_privileges = 0x7f11029c;

  public static final int noble_profile_skin = 0x7f11029d;

  public static final int noble_profile_skin_desc = 0x7f11029e;

  public static final int noble_remaining_time = 0x7f11029f;

  public static final int noble_remaining_time_desc = 0x7f1102a0;

  public static final int noble_sl_probability = 0x7f1102a1;

  public static final int noble_sl_probability_desc = 0x7f1102a2;

  public static final int none_followed_anchor = 0x7f1102a3;

  public static final int normal_red_envelope = 0x7f1102a4;

  public static final int not_enabled = 0x7f1102a5;

  public static final int not_interested = 0x7f1102a6;

  public static final int not_interested_success = 0x7f1102a7;

  public static final int not_permission = 0x7f1102a8;

  public static final int notification = 0x7f1102a9;

  public static final int notification_not_open = 0x7f1102aa;

  public static final int now = 0x7f1102ab;

  public static final int nuansediao = 0x7f1102ac;

  public static final int ok = 0x7f1102ad;

  public static final int on_upgrade_to = 0x7f1102ae;

  public static final int online_start_live = 0x7f1102af;

  public static final int only_three_months = 0x7f1102b0;

  public static final int open = 0x7f1102b1;

  public static final int open_live_room_id_tips = 0x7f1102b2;

  public static final int open_noble = 0x7f1102b3;

  public static final int open_noble_desc = 0x7f1102b4;

  public static final int open_noble_to_send_gift = 0x7f1102b5;

  public static final int open_notification_tips = 0x7f1102b6;

  public static final int open_vip = 0x7f1102b7;

  public static final int open_vip_successful = 0x7f1102b8;

  public static final int open_vip_to_send_gift = 0x7f1102b9;

  public static final int option_settings = 0x7f1102ba;

  public static final int optional = 0x7f1102bb;

  public static final int options = 0x7f1102bc;

  public static final int original = 0x7f1102bd;

  public static final int paid_viewing_data = 0x7f1102be;

  public static final int password = 0x7f1102bf;

  public static final int password_lc = 0x7f1102c0;

  public static final int password_room = 0x7f1102c1;

  public static final int password_toggle_content_description = 0x7f1102c2;

  public static final int path_password_eye = 0x7f1102c3;

  public static final int path_password_eye_mask_strike_through = 0x7f1102c4;

  public static final int path_password_eye_mask_visible = 0x7f1102c5;

  public static final int path_password_strike_through = 0x7f1102c6;

  public static final int permission_live_rationale = 0x7f1102c7;

  public static final int phone = 0x7f1102c8;

  public static final int phone_number = 0x7f1102c9;

  public static final int photo_album = 0x7f1102ca;

  public static final int photo_wall = 0x7f1102cb;

  /**
   * This field opens a run of 58 picture_ names, from index 0x2cc (716) to 0x305 (773).
   */
  public static final int picture_all_audio = 0x7f1102cc;

  public static final int picture_audio = 0x7f1102cd;

  public static final int picture_audio_empty = 0x7f1102ce;

  public static final int picture_audio_error = 0x7f1102cf;

  public static final int picture_camera = 0x7f1102d0;

  public static final int picture_camera_roll = 0x7f1102d1;

  public static final int picture_camera_roll_num = 0x7f1102d2;

  public static final int picture_cancel = 0x7f1102d3;

  /**
   * Among the three choose_ names, limit sorts before max and max before min, by comparing l with
   * m and then a with i.
   */
  public static final int picture_choose_limit_seconds = 0x7f1102d4;

  public static final int picture_choose_max_seconds = 0x7f1102d5;

  public static final int picture_choose_min_seconds = 0x7f1102d6;

  public static final int picture_completed = 0x7f1102d7;

  public static final int picture_confirm = 0x7f1102d8;

  public static final int picture_data_exception = 0x7f1102d9;

  public static final int picture_data_null = 0x7f1102da;

  public static final int picture_done = 0x7f1102db;

  public static final int picture_done_front_num = 0x7f1102dc;

  public static final int picture_empty = 0x7f1102dd;

  public static final int picture_empty_audio_title = 0x7f1102de;

  public static final int picture_empty_title = 0x7f1102df;

  public static final int picture_error = 0x7f1102e0;

  public static final int picture_gif_tag = 0x7f1102e1;

  public static final int picture_go_setting = 0x7f1102e2;

  public static final int picture_jurisdiction = 0x7f1102e3;

  public static final int picture_know = 0x7f1102e4;

  public static final int picture_long_chart = 0x7f1102e5;

  public static final int picture_message_audio_max_num = 0x7f1102e6;

  public static final int picture_message_max_num = 0x7f1102e7;

  public static final int picture_message_video_max_num = 0x7f1102e8;

  public static final int picture_min_img_num = 0x7f1102e9;

  public static final int picture_min_video_num = 0x7f1102ea;

  public static final int picture_not_crop_data = 0x7f1102eb;

  public static final int picture_original_image = 0x7f1102ec;

  public static final int picture_pause_audio = 0x7f1102ed;

  public static final int picture_photo_camera = 0x7f1102ee;

  public static final int picture_photo_pictures = 0x7f1102ef;

  public static final int picture_photo_recording = 0x7f1102f0;

  public static final int picture_photograph = 0x7f1102f1;

  public static final int picture_play_audio = 0x7f1102f2;

  public static final int picture_please_select = 0x7f1102f3;

  public static final int picture_preview = 0x7f1102f4;

  public static final int picture_preview_image_num = 0x7f1102f5;

  public static final int picture_preview_num = 0x7f1102f6;

  public static final int picture_prompt = 0x7f1102f7;

  public static final int picture_prompt_content = 0x7f1102f8;

  public static final int picture_quit_audio = 0x7f1102f9;

  public static final int picture_record_video = 0x7f1102fa;

  public static final int picture_recording_time_is_short = 0x7f1102fb;

  public static final int picture_rule = 0x7f1102fc;

  public static final int picture_save_error = 0x7f1102fd;

  public static final int picture_save_success = 0x7f1102fe;

  public static final int picture_select = 0x7f1102ff;

  public static final int picture_send = 0x7f110300;

  public static final int picture_send_num = 0x7f110301;

  public static final int picture_stop_audio = 0x7f110302;

  public static final int picture_take_picture = 0x7f110303;

  public static final int picture_tape = 0x7f110304;

  public static final int picture_video_error = 0x7f110305;

  /**
   * This field opens a run of 17 pk_ names, from 0x306 to 0x316.
   */
  public static final int pk_choose = 0x7f110306;

  public static final int pk_dont_disturb = 0x7f110307;

  public static final int pk_dont_disturb_tips = 0x7f110308;

  public static final int pk_invite = 0x7f110309;

  public static final int pk_log = 0x7f11030a;

  public static final int pk_matching = 0x7f11030b;

  public static final int pk_mode = 0x7f11030c;

  public static final int pk_recommend = 0x7f11030d;

  public static final int pk_record = 0x7f11030e;

  public static final int pk_rule = 0x7f11030f;

  public static final int pk_rule_content = 0x7f110310;

  public static final int pk_search_hint = 0x7f110311;

  public static final int pk_set = 0x7f110312;

  public static final int pk_time = 0x7f110313;

  public static final int pk_time_idle = 0x7f110314;

  public static final int pk_times = 0x7f110315;

  public static final int pk_unsupported = 0x7f110316;

  public static final int plain_times_format = 0x7f110317;

  public static final int play_method = 0x7f110318;

  public static final int play_store_invalid = 0x7f110319;

  public static final int please_check_network = 0x7f11031a;

  public static final int please_retry = 0x7f11031b;

  public static final int please_upload_cover = 0x7f11031c;

  public static final int pls_complete_challenge = 0x7f11031d;

  public static final int pls_enter_red_envelope_diamonds = 0x7f11031e;

  public static final int pls_enter_red_envelope_number = 0x7f11031f;

  public static final int popular = 0x7f110320;

  public static final int pornographic = 0x7f110321;

  public static final int price_of_wheel = 0x7f110322;

  public static final int privacy = 0x7f110323;

  public static final int private_live_setting = 0x7f110324;

  public static final int private_live_setting_confirm_tip = 0x7f110325;

  public static final int private_live_setting_confirm_tip2 = 0x7f110326;

  public static final int privilege_activated = 0x7f110327;

  public static final int prize_pool = 0x7f110328;

  public static final int profile_decoration = 0x7f110329;

  public static final int profits = 0x7f11032a;

  public static final int project_id = 0x7f11032b;

  public static final int prompts = 0x7f11032c;

  public static final int pub = 0x7f11032d;

  public static final int pub_live_card_msg = 0x7f11032e;

  public static final int public_room = 0x7f11032f;

  public static final int public_room_content1 = 0x7f110330;

  public static final int public_room_content2 = 0x7f110331;

  public static final int public_room_setting = 0x7f110332;

  public static final int punishing = 0x7f110333;

  public static final int punishment_time = 0x7f110334;

  public static final int purchase = 0x7f110335;

  public static final int pwd_room_content1 = 0x7f110336;

  public static final int pwd_room_content2 = 0x7f110337;

  public static final int pwd_room_setting = 0x7f110338;

  public static final int pwd_rule = 0x7f110339;

  public static final int quantity = 0x7f11033a;

  public static final int question_about_recharge = 0x7f11033b;

  public static final int quick_upgrade = 0x7f11033c;

  /**
   * A single trailing digit compares by character code, 0x31 to 0x34, so these four land in
   * numeric order at 0x33d to 0x340. A name ending in 10 would sort between num1 and num2.
   */
  public static final int quickly_send_num1 = 0x7f11033d;

  public static final int quickly_send_num2 = 0x7f11033e;

  public static final int quickly_send_num3 = 0x7f11033f;

  public static final int quickly_send_num4 = 0x7f110340;

  public static final int quit = 0x7f110341;

  public static final int quit_broadcast = 0x7f110342;

  public static final int quit_editing = 0x7f110343;

  public static final int quit_label = 0x7f110344;

  public static final int random = 0x7f110345;

  public static final int random_pk = 0x7f110346;

  public static final int random_pk_desc = 0x7f110347;

  public static final int rank_hour = 0x7f110348;

  public static final int rarity = 0x7f110349;

  public static final int realtime_populary_list = 0x7f11034a;

  public static final int recalc_income = 0x7f11034b;

  public static final int receive_gift = 0x7f11034c;

  public static final int received = 0x7f11034d;

  public static final int received_d_d = 0x7f11034e;

  public static final int recharge = 0x7f11034f;

  public static final int recharge_channel = 0x7f110350;

  public static final int recharge_success = 0x7f110351;

  public static final int recommend = 0x7f110352;

  public static final int recommend_card = 0x7f110353;

  public static final int recommend_search_user = 0x7f110354;

  public static final int recommend_to_you = 0x7f110355;

  public static final int reconnect = 0x7f110356;

  public static final int reconnecting = 0x7f110357;

  public static final int record_uc = 0x7f110358;

  public static final int red_envelope = 0x7f110359;

  public static final int red_envelope_gone = 0x7f11035a;

  public static final int red_envelope_number = 0x7f11035b;

  public static final int red_envelope_opened = 0x7f11035c;

  public static final int red_pack_from = 0x7f11035d;

  public static final int red_pack_record = 0x7f11035e;

  public static final int refuse = 0x7f11035f;

  public static final int refused_d = 0x7f110360;

  public static final int region = 0x7f110361;

  public static final int registered_device_tips = 0x7f110362;

  public static final int reject = 0x7f110363;

  public static final int religion = 0x7f110364;

  public static final int remaining_time = 0x7f110365;

  public static final int remarks = 0x7f110366;

  public static final int remind_complete_challenge = 0x7f110367;

  public static final int remind_fans_to_watch = 0x7f110368;

  public static final int remind_open = 0x7f110369;

  public static final int remind_users_spinning_wheel = 0x7f11036a;

  public static final int remove_uc = 0x7f11036b;

  public static final int renew = 0x7f11036c;

  public static final int renew_vip = 0x7f11036d;

  public static final int renew_vip_confirm = 0x7f11036e;

  public static final int renewal = 0x7f11036f;

  public static final int renewal_super_id_tips = 0x7f110370;

  public static final int report = 0x7f110371;

  public static final int report_reason = 0x7f110372;

  public static final int reselect = 0x7f110373;

  public static final int resend = 0x7f110374;

  public static final int reset_beauty_confirm = 0x7f110375;

  public static final int reset_password = 0x7f110376;

  public static final int reset_successfully = 0x7f110377;

  public static final int retry = 0x7f110378;

  public static final int room_change = 0x7f110379;

  public static final int room_changed_pls_reenter = 0x7f11037a;

  public static final int rosy = 0x7f11037b;

  public static final int rp_rain_got_limit = 0x7f11037c;

  public static final int rp_rain_got_nothing = 0x7f11037d;

  public static final int rp_rain_tip = 0x7f11037e;

  public static final int rush_time = 0x7f11037f;

  public static final int rush_time_label = 0x7f110380;

  /**
   * This name sorts before save because, at the second character, underscore 0x5F is below a 0x61.
   */
  public static final int s_online_friend = 0x7f110381;

  public static final int save = 0x7f110382;

  public static final int save_failed_have_blank_content = 0x7f110383;

  public static final int save_photo_successful = 0x7f110384;

  public static final int save_pic_to_gallery = 0x7f110385;

  public static final int save_the_photo = 0x7f110386;

  public static final int save_to_diamond_balance = 0x7f110387;

  public static final int saved_to_the_diamond_balance = 0x7f110388;

  public static final int say_something = 0x7f110389;

  public static final int sayst = 0x7f11038a;

  public static final int sc_live_tip = 0x7f11038b;

  public static final int search = 0x7f11038c;

  public static final int search_hint = 0x7f11038d;

  public static final int search_menu_title = 0x7f11038e;

  public static final int secret_live_change_help_content = 0x7f11038f;

  public static final int secret_live_change_help_title = 0x7f110390;

  public static final int secret_live_change_tip = 0x7f110391;

  public static final int select_country = 0x7f110392;

  public static final int select_day = 0x7f110393;

  public static final int select_gender_tips = 0x7f110394;

  public static final int select_gift_quantity = 0x7f110395;

  public static final int select_month = 0x7f110396;

  public static final int select_tag = 0x7f110397;

  public static final int send = 0x7f110398;

  public static final int send_gift = 0x7f110399;

  public static final int send_gift_channel = 0x7f11039a;

  public static final int send_gift_to_anchor = 0x7f11039b;

  public static final int send_out = 0x7f11039c;

  public static final int send_star = 0x7f11039d;

  public static final int set_manager = 0x7f11039e;

  public static final int set_password = 0x7f11039f;

  /**
   * Worked number: 0x3a0 is 3 × 256 + 10 × 16 = 928, so this is the 929th field counting from
   * Rules at index 0.
   */
  public static final int setting = 0x7f1103a0;

  public static final int setting_success = 0x7f1103a1;

  public static final int settings_for_red_envelope = 0x7f1103a2;

  public static final int setup = 0x7f1103a3;

  public static final int share = 0x7f1103a4;

  public static final int share_content = 0x7f1103a5;

  public static final int share_failed = 0x7f1103a6;

  public static final int share_live = 0x7f1103a7;

  public static final int share_title = 0x7f1103a8;

  public static final int shielding = 0x7f1103a9;

  public static final int sign_in = 0x7f1103aa;

  public static final int sign_out = 0x7f1103ab;

  public static final int sign_out_confirm = 0x7f1103ac;

  public static final int sign_up = 0x7f1103ad;

  public static final int skip = 0x7f1103ae;

  public static final int sms_countdown = 0x7f1103af;

  public static final int sms_login = 0x7f1103b0;

  public static final int sms_succeed = 0x7f1103b1;

  public static final int sold_out = 0x7f1103b2;

  public static final int speaker = 0x7f1103b3;

  public static final int speaker_description = 0x7f1103b4;

  public static final int special_id = 0x7f1103b5;

  public static final int spinning = 0x7f1103b6;

  public static final int spins_the_wheel = 0x7f1103b7;

  public static final int star_exchange = 0x7f1103b8;

  public static final int start = 0x7f1103b9;

  public static final int start_live = 0x7f1103ba;

  public static final int status_bar_notification_info_overflow = 0x7f1103bb;

  public static final int status_extension = 0x7f1103bc;

  public static final int stay_tuned = 0x7f1103bd;

  public static final int store = 0x7f1103be;

  public static final int store_alert_text = 0x7f1103bf;

  public static final int store_alert_title = 0x7f1103c0;

  public static final int store_bubble = 0x7f1103c1;

  public static final int store_car = 0x7f1103c2;

  public static final int store_headwear = 0x7f1103c3;

  public static final int submit = 0x7f1103c4;

  public static final int subscribe_now = 0x7f1103c5;

  public static final int super_id = 0x7f1103c6;

  public static final int super_id_dot = 0x7f1103c7;

  public static final int super_id_rule = 0x7f1103c8;

  public static final int super_id_setting = 0x7f1103c9;

  public static final int super_luck_notify_content = 0x7f1103ca;

  public static final int support = 0x7f1103cb;

  public static final int support_and_open_vip = 0x7f1103cc;

  public static final int sure = 0x7f1103cd;

  public static final int sure_change_room = 0x7f1103ce;

  public static final int surrender = 0x7f1103cf;

  public static final int system_notification = 0x7f1103d0;

  public static final int system_notification_tip = 0x7f1103d1;

  public static final int tab_home_country = 0x7f1103d2;

  public static final int tab_home_follow = 0x7f1103d3;

  public static final int tab_home_hot = 0x7f1103d4;

  public static final int tab_home_new = 0x7f1103d5;

  public static final int tab_password = 0x7f1103d6;

  public static final int tab_public = 0x7f1103d7;

  public static final int tab_rank_day = 0x7f1103d8;

  public static final int tab_rank_month = 0x7f1103d9;

  public static final int tab_rank_received = 0x7f1103da;

  public static final int tab_rank_sent = 0x7f1103db;

  public static final int tab_rank_week = 0x7f1103dc;

  public static final int take_photo = 0x7f1103dd;

  public static final int task_center = 0x7f1103de;

  public static final int task_to_more_beans = 0x7f1103df;

  public static final int thin_face = 0x7f1103e0;

  public static final int thin_nose = 0x7f1103e1;

  public static final int this_room = 0x7f1103e2;

  public static final int ticker_room = 0x7f1103e3;

  public static final int ticket = 0x7f1103e4;

  public static final int ticket_discount = 0x7f1103e5;

  public static final int ticket_lc = 0x7f1103e6;

  public static final int ticket_price = 0x7f1103e7;

  public static final int ticket_price_per_min = 0x7f1103e8;

  public static final int ticket_room_content1 = 0x7f1103e9;

  public static final int ticket_room_content2 = 0x7f1103ea;

  public static final int ticket_room_setting = 0x7f1103eb;

  public static final int time = 0x7f1103ec;

  public static final int time_remaining = 0x7f1103ed;

  /**
   * The digit 5 (0x35) sorts below underscore (0x5F), so times500 takes the lower index ahead of
   * times_l.
   */
  public static final int times500 = 0x7f1103ee;

  public static final int times_l = 0x7f1103ef;

  public static final int title = 0x7f1103f0;

  public static final int title_copywriting = 0x7f1103f1;

  public static final int title_of_wheel = 0x7f1103f2;

  public static final int to_let_it_happen = 0x7f1103f3;

  public static final int to_live_off = 0x7f1103f4;

  public static final int to_the_live_broadcasting = 0x7f1103f5;

  public static final int today = 0x7f1103f6;

  public static final int today_visitors = 0x7f1103f7;

  public static final int tools = 0x7f1103f8;

  public static final int topup = 0x7f1103f9;

  public static final int total_number_of_diamonds = 0x7f1103fa;

  public static final int total_viewer = 0x7f1103fb;

  public static final int total_visitors = 0x7f1103fc;

  public static final int total_wish_gift_value = 0x7f1103fd;

  public static final int try_again = 0x7f1103fe;

  /**
   * At 0x3ff this entry has index 1023. The double-underscore tw__ names come before twitter
   * because the third character compares underscore against i.
   */
  public static final int tw__composer_hint = 0x7f1103ff;

  /**
   * Here the index carries from 0x3ff to 0x400 (1024), again leaving the 0x7f11 half unchanged.
   */
  public static final int tw__login_btn_txt = 0x7f110400;

  public static final int tw__max_tweet_chars = 0x7f110401;

  public static final int tw__post_tweet = 0x7f110402;

  public static final int twitter = 0x7f110403;

  public static final int type_of_red_evenlope = 0x7f110404;

  public static final int ucrop_crop = 0x7f110405;

  public static final int ucrop_error_input_data_is_absent = 0x7f110406;

  public static final int ucrop_gif_tag = 0x7f110407;

  public static final int ucrop_label_edit_photo = 0x7f110408;

  public static final int ucrop_label_original = 0x7f110409;

  public static final int ucrop_menu_crop = 0x7f11040a;

  public static final int ucrop_mutate_exception_hint = 0x7f11040b;

  public static final int ucrop_rotate = 0x7f11040c;

  public static final int ucrop_scale = 0x7f11040d;

  public static final int uid = 0x7f11040e;

  public static final int unable_join_live = 0x7f11040f;

  public static final int unblack = 0x7f110410;

  public static final int unbound = 0x7f110411;

  public static final int unlock_uc = 0x7f110412;

  public static final int unregistered_device_tips = 0x7f110413;

  public static final int unsupport_gms = 0x7f110414;

  public static final int update_check = 0x7f110415;

  public static final int upgrade_need_exp = 0x7f110416;

  public static final int upload_failed = 0x7f110417;

  public static final int uploading = 0x7f110418;

  public static final int use_diamond_on_spinning_the_wheel = 0x7f110419;

  public static final int use_hot_now_for_the_host = 0x7f11041a;

  public static final int use_hot_now_for_you = 0x7f11041b;

  public static final int use_popular_now = 0x7f11041c;

  public static final int use_rec_card_confirm_tip = 0x7f11041d;

  public static final int use_rec_card_not_vip3_tip = 0x7f11041e;

  public static final int use_rec_card_room_type_tip = 0x7f11041f;

  public static final int use_rec_card_zero_tip = 0x7f110420;

  public static final int use_wheel_only_enabled = 0x7f110421;

  public static final int user_agreement = 0x7f110422;

  public static final int user_offline = 0x7f110423;

  public static final int user_pub_wish_tip = 0x7f110424;

  public static final int v_face = 0x7f110425;

  public static final int valid_date = 0x7f110426;

  public static final int version_to_low = 0x7f110427;

  public static final int video_join = 0x7f110428;

  public static final int video_play_error = 0x7f110429;

  public static final int view = 0x7f11042a;

  public static final int view_by_day = 0x7f11042b;

  public static final int view_by_month = 0x7f11042c;

  public static final int view_locked_follow_tip = 0x7f11042d;

  public static final int view_more = 0x7f11042e;

  public static final int view_profile = 0x7f11042f;

  public static final int viewers_rooted_for_streamer = 0x7f110430;

  public static final int violent = 0x7f110431;

  /**
   * The bare name comes first, then the names ending in the digits 1 and 2, and then vip_barrage,
   * because both digits sort below underscore.
   */
  public static final int vip = 0x7f110432;

  public static final int vip1 = 0x7f110433;

  public static final int vip2 = 0x7f110434;

  public static final int vip_barrage = 0x7f110435;

  public static final int vip_car = 0x7f110436;

  public static final int vip_days = 0x7f110437;

  public static final int vip_expires_days = 0x7f110438;

  public static final int vip_not_been_unlocked = 0x7f110439;

  public static final int vip_privileges = 0x7f11043a;

  public static final int vip_valid_date_tips = 0x7f11043b;

  public static final int viscount = 0x7f11043c;

  public static final int visitor = 0x7f11043d;

  public static final int visitor_empty = 0x7f11043e;

  public static final int vs = 0x7f11043f;

  public static final int wait_for_reply = 0x7f110440;

  public static final int waiting_for_respose = 0x7f110441;

  public static final int waiting_for_user_accept = 0x7f110442;

  public static final int wallet = 0x7f110443;

  public static final int whatsapp = 0x7f110444;

  /**
   * This field opens a run of seven wheel names up to 0x44b. The run ends before whether_ because
   * the fourth characters compare e against t.
   */
  public static final int wheel = 0x7f110445;

  public static final int wheel_challenge = 0x7f110446;

  public static final int wheel_enabled = 0x7f110447;

  public static final int wheel_price_desc = 0x7f110448;

  public static final int wheel_rules = 0x7f110449;

  public static final int wheel_settings = 0x7f11044a;

  public static final int wheel_stop_in = 0x7f11044b;

  public static final int whether_jump_to_followed_live = 0x7f11044c;

  public static final int whippletree = 0x7f11044d;

  public static final int whitening = 0x7f11044e;

  public static final int whole = 0x7f11044f;

  public static final int win = 0x7f110450;

  public static final int win_rate = 0x7f110451;

  public static final int winrate_l = 0x7f110452;

  public static final int wins = 0x7f110453;

  public static final int wins_l = 0x7f110454;

  public static final int wish_not_saved = 0x7f110455;

  public static final int wish_panel_user_title = 0x7f110456;

  public static final int wish_ranking = 0x7f110457;

  public static final int wish_realized = 0x7f110458;

  public static final int xiaoqingxin = 0x7f110459;

  public static final int yes = 0x7f11045a;

  public static final int yesterday = 0x7f11045b;

  public static final int you_got_a = 0x7f11045c;

  public static final int you_have_been_forbidden = 0x7f11045d;

  public static final int you_have_been_kicked_out = 0x7f11045e;

  public static final int you_were_made_administrator = 0x7f11045f;

  /**
   * This is the last entry, at index 0x460 (1120), so indices 0 through 1120 account for all 1121
   * fields. Its decimal value, 2131821664, stays below the int maximum 2147483647.
   */
  public static final int your_items_is_empty = 0x7f110460;
}
