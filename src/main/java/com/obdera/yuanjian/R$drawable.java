/*
 * Maps each drawable name to a fixed int, so code elsewhere writes a name such as
 * R$drawable.app_icon and the compiler supplies the matching number. The class holds no state and
 * no behaviour, so no call order matters. It has 1373 public static final int fields set to hex
 * literals, plus a private constructor. Fields are listed in name order, and their values climb by
 * exactly one per field, from 0x7f080006 on the first to 0x7f080562 on the last. The count checks
 * out: 0x562 minus 0x6 is 0x55c, or 1372, and adding one gives 1373, so the range has no gaps and
 * no repeats.
 */
package com.obdera.yuanjian;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; it only
 * groups constants under one name. The '$' is part of the top-level class name as written, so
 * source refers to it as R$drawable.
 */
public final class R$drawable {
  /**
   * Each field is a constant variable under the Java language rules, because it is static, final,
   * of type int and set from a literal. Code that reads it gets the value copied into its own
   * compiled class. So editing a number here does not reach classes compiled earlier until they
   * are recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  /**
   * Each value is the one above it plus one; here 0x7f080006 + 1 = 0x7f080007. Inserting, removing
   * or renaming a field out of name order would break that pattern, and any code that computes one
   * id from another by offset would then read the wrong entry.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  
  public static final int abc_btn_borderless_material = 0x7f080008;
  
  public static final int abc_btn_check_material = 0x7f080009;
  
  /**
   * The numeric suffixes sort as text, so _000 (0x7f08000a) comes before _015 (0x7f08000b). The
   * gap between the suffix numbers does not show up in the ids, which stay one apart.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  
  public static final int abc_btn_colored_material = 0x7f08000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  
  public static final int abc_btn_radio_material = 0x7f08000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  
  public static final int abc_cab_background_top_material = 0x7f080014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  
  public static final int abc_control_background_material = 0x7f080016;
  
  public static final int abc_dialog_material_background = 0x7f080017;
  
  public static final int abc_edit_text_material = 0x7f080018;
  
  public static final int abc_ic_ab_back_material = 0x7f080019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  
  public static final int abc_ic_clear_material = 0x7f08001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_search_api_material = 0x7f080024;
  
  /**
   * The three star sizes 16dp, 36dp and 48dp take 0x7f080025, 0x7f080026 and 0x7f080027; the three
   * half-star sizes follow at 0x7f080028 to 0x7f08002a. Name order keeps each size family
   * together.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  
  public static final int abc_item_background_holo_light = 0x7f08002d;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;
  
  public static final int abc_list_focused_holo = 0x7f08002f;
  
  public static final int abc_list_longpressed_holo = 0x7f080030;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080031;
  
  public static final int abc_list_pressed_holo_light = 0x7f080032;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
  
  public static final int abc_list_selector_holo_dark = 0x7f080037;
  
  public static final int abc_list_selector_holo_light = 0x7f080038;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003a;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003b;
  
  public static final int abc_ratingbar_material = 0x7f08003c;
  
  public static final int abc_ratingbar_small_material = 0x7f08003d;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;
  
  public static final int abc_seekbar_thumb_material = 0x7f080043;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080044;
  
  public static final int abc_seekbar_track_material = 0x7f080045;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080047;
  
  public static final int abc_switch_thumb_material = 0x7f080048;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  
  public static final int abc_tab_indicator_material = 0x7f08004a;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  
  public static final int abc_text_cursor_material = 0x7f08004c;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
  
  public static final int abc_textfield_search_material = 0x7f080057;
  
  public static final int abc_vector_test = 0x7f080058;
  
  /**
   * Names outside the abc_ group pick up right after it: abc_vector_test ends at 0x7f080058, and
   * this field takes 0x7f080059. The ordering is one sequence across the whole class, with no new
   * block for each group.
   */
  public static final int action_icon_fzrw = 0x7f080059;
  
  public static final int action_icon_stc = 0x7f08005a;
  
  public static final int action_icon_tnfb = 0x7f08005b;
  
  public static final int action_icon_tpwj = 0x7f08005c;
  
  public static final int activity = 0x7f08005d;
  
  public static final int add_coin_sure_btn = 0x7f08005e;
  
  public static final int add_question_close = 0x7f08005f;
  
  public static final int add_question_ok = 0x7f080060;
  
  public static final int advert_close = 0x7f080061;
  
  public static final int album_abc_spinner_white = 0x7f080062;
  
  public static final int album_ic_add_photo_white = 0x7f080063;
  
  public static final int album_ic_back_white = 0x7f080064;
  
  public static final int album_ic_done_white = 0x7f080065;
  
  public static final int album_ic_eye_white = 0x7f080066;
  
  public static final int alert_dialog_bg = 0x7f080067;
  
  public static final int all_jiexi_normal = 0x7f080068;
  
  public static final int allow_privacy_privileges_bg_shap = 0x7f080069;
  
  /**
   * amp1 through amp7 hold seven consecutive values, 0x7f08006a to 0x7f080070. So amp1 + 6 equals
   * amp7 in the current table, but only as long as no name sorting between them is added.
   */
  public static final int amp1 = 0x7f08006a;
  
  public static final int amp2 = 0x7f08006b;
  
  public static final int amp3 = 0x7f08006c;
  
  public static final int amp4 = 0x7f08006d;
  
  public static final int amp5 = 0x7f08006e;
  
  public static final int amp6 = 0x7f08006f;
  
  public static final int amp7 = 0x7f080070;
  
  public static final int answer_btn_countdown = 0x7f080071;
  
  public static final int answer_card_normal = 0x7f080072;
  
  public static final int answercard_item_done_selector = 0x7f080073;
  
  public static final int answercard_item_undone_selector = 0x7f080074;
  
  public static final int answercard_white_green_selector = 0x7f080075;
  
  public static final int app_icon = 0x7f080076;
  
  public static final int app_panel_friendcard_icon = 0x7f080077;
  
  public static final int arrow_right = 0x7f080078;
  
  public static final int ask_normal = 0x7f080079;
  
  public static final int audio_bg = 0x7f08007a;
  
  public static final int avd_hide_password = 0x7f08007b;
  
  public static final int avd_show_password = 0x7f08007c;
  
  public static final int back = 0x7f08007d;
  
  public static final int back_doc = 0x7f08007e;
  
  public static final int back_selector = 0x7f08007f;
  
  public static final int background_white_selector = 0x7f080080;
  
  public static final int banner_below_web_cast = 0x7f080081;
  
  public static final int beike_bg = 0x7f080082;
  
  public static final int beike_sel = 0x7f080083;
  
  public static final int beike_send = 0x7f080084;
  
  public static final int bg_choose_point = 0x7f080085;
  
  public static final int bg_dialog = 0x7f080086;
  
  public static final int bg_dont_prpared = 0x7f080087;
  
  public static final int bg_fenlu_ques_answer = 0x7f080088;
  
  public static final int bg_fenlu_ques_answer_pressed = 0x7f080089;
  
  public static final int bg_has_prpared = 0x7f08008a;
  
  public static final int bg_item_pop_share = 0x7f08008b;
  
  public static final int bg_list_wfb = 0x7f08008c;
  
  public static final int bg_mine = 0x7f08008d;
  
  public static final int bg_no_sign = 0x7f08008e;
  
  public static final int bg_ques_option_muli_right = 0x7f08008f;
  
  public static final int bg_ques_option_muli_selected = 0x7f080090;
  
  public static final int bg_ques_option_muli_unselected = 0x7f080091;
  
  public static final int bg_ques_option_muli_wrong = 0x7f080092;
  
  public static final int bg_ques_option_single_right = 0x7f080093;
  
  public static final int bg_ques_option_single_selected = 0x7f080094;
  
  public static final int bg_ques_option_single_unselected = 0x7f080095;
  
  public static final int bg_ques_option_single_wrong = 0x7f080096;
  
  public static final int bg_sign = 0x7f080097;
  
  public static final int bg_sign_green = 0x7f080098;
  
  public static final int bg_sign_no = 0x7f080099;
  
  public static final int bg_student_sign = 0x7f08009a;
  
  public static final int bg_tea_shangke = 0x7f08009b;
  
  public static final int bg_title_video = 0x7f08009c;
  
  public static final int bg_video = 0x7f08009d;
  
  public static final int bg_white_radius_5 = 0x7f08009e;
  
  public static final int bj_bubble = 0x7f08009f;
  
  public static final int black_arc_drawable = 0x7f0800a0;
  
  public static final int black_bg = 0x7f0800a1;
  
  public static final int blue_btn_background = 0x7f0800a2;
  
  /**
   * boom_1 to boom_5 run from 0x7f0800a3 to 0x7f0800a7. The single-digit suffixes sort in numeric
   * order only because they are one character long.
   */
  public static final int boom_1 = 0x7f0800a3;
  
  public static final int boom_2 = 0x7f0800a4;
  
  public static final int boom_3 = 0x7f0800a5;
  
  public static final int boom_4 = 0x7f0800a6;
  
  public static final int boom_5 = 0x7f0800a7;
  
  public static final int brain_storm_no_start_desc = 0x7f0800a8;
  
  public static final int brainstrom = 0x7f0800a9;
  
  public static final int bright_volume_bg = 0x7f0800aa;
  
  public static final int broadcast_bg = 0x7f0800ab;
  
  public static final int btn_audioquestions_playsound_normal = 0x7f0800ac;
  
  public static final int btn_bg = 0x7f0800ad;
  
  public static final int btn_bg_green = 0x7f0800ae;
  
  public static final int btn_circle_green = 0x7f0800af;
  
  public static final int btn_circle_no_sign_desc = 0x7f0800b0;
  
  public static final int btn_circle_sign_desc = 0x7f0800b1;
  
  public static final int btn_delete_psw_normal = 0x7f0800b2;
  
  public static final int btn_delete_psw_pressed = 0x7f0800b3;
  
  public static final int btn_go_lesson_time_yellow = 0x7f0800b4;
  
  public static final int btn_go_lesson_yellow = 0x7f0800b5;
  
  public static final int btn_gray_white_5 = 0x7f0800b6;
  
  public static final int btn_green_white = 0x7f0800b7;
  
  public static final int btn_green_white_5 = 0x7f0800b8;
  
  public static final int btn_sign_student = 0x7f0800b9;
  
  public static final int btn_sound1 = 0x7f0800ba;
  
  public static final int btn_sound3 = 0x7f0800bb;
  
  public static final int btn_style_alert_dialog_background = 0x7f0800bc;
  
  public static final int btn_style_alert_dialog_button = 0x7f0800bd;
  
  public static final int btn_style_alert_dialog_button_normal = 0x7f0800be;
  
  public static final int btn_style_alert_dialog_button_pressed = 0x7f0800bf;
  
  public static final int btn_style_alert_dialog_cancel = 0x7f0800c0;
  
  public static final int btn_style_alert_dialog_cancel_normal = 0x7f0800c1;
  
  public static final int btn_style_alert_dialog_special = 0x7f0800c2;
  
  public static final int btn_style_alert_dialog_special_normal = 0x7f0800c3;
  
  public static final int btn_style_alert_dialog_special_pressed = 0x7f0800c4;
  
  public static final int btn_trans_30 = 0x7f0800c5;
  
  public static final int btn_video_retract_click = 0x7f0800c6;
  
  public static final int btn_video_retract_normal = 0x7f0800c7;
  
  public static final int bubble = 0x7f0800c8;
  
  public static final int button_bg = 0x7f0800c9;
  
  public static final int cals_normal = 0x7f0800ca;
  
  public static final int cb_btn_n_gb = 0x7f0800cb;
  
  public static final int cb_btn_s_gb = 0x7f0800cc;
  
  /**
   * Underscore sorts before lowercase letters in this table. chat (0x7f0800cd) and every chat_
   * name (0x7f0800ce to 0x7f0800d9) come before chatfrom_bg (0x7f0800da), because '_' ranks below
   * 'f'.
   */
  public static final int chat = 0x7f0800cd;
  
  public static final int chat_bg_default = 0x7f0800ce;
  
  public static final int chat_bubble_self = 0x7f0800cf;
  
  public static final int chat_bubble_teacher = 0x7f0800d0;
  
  public static final int chat_bubble_them = 0x7f0800d1;
  
  public static final int chat_camer_btn_roundcorner_all = 0x7f0800d2;
  
  public static final int chat_camer_btn_roundcorner_all_highlight = 0x7f0800d3;
  
  public static final int chat_camer_button_selector = 0x7f0800d4;
  
  public static final int chat_cancel_camer_btn_roundcorner_all = 0x7f0800d5;
  
  public static final int chat_cancel_camer_btn_roundcorner_all_highlight = 0x7f0800d6;
  
  public static final int chat_cancel_camer_button_selector = 0x7f0800d7;
  
  public static final int chat_footer_bg = 0x7f0800d8;
  
  public static final int chat_send_btn = 0x7f0800d9;
  
  public static final int chatfrom_bg = 0x7f0800da;
  
  public static final int chatfrom_bg_focused = 0x7f0800db;
  
  public static final int chatfrom_bg_normal = 0x7f0800dc;
  
  public static final int chatfrom_bg_pressed = 0x7f0800dd;
  
  public static final int chatto_bg = 0x7f0800de;
  
  public static final int chatto_bg_focused = 0x7f0800df;
  
  public static final int chatto_bg_normal = 0x7f0800e0;
  
  public static final int chatto_bg_pressed = 0x7f0800e1;
  
  public static final int chatuser_head_icon = 0x7f0800e2;
  
  public static final int check_phone_edit = 0x7f0800e3;
  
  public static final int check_phone_ok_bg = 0x7f0800e4;
  
  public static final int checkbox_n = 0x7f0800e5;
  
  public static final int checkbox_style_child = 0x7f0800e6;
  
  public static final int checkbox_style_group = 0x7f0800e7;
  
  public static final int checkbox_y = 0x7f0800e8;
  
  public static final int checkbox_zhengfang = 0x7f0800e9;
  
  public static final int checkbtn = 0x7f0800ea;
  
  public static final int checkselectedbtn = 0x7f0800eb;
  
  public static final int chengji_tab_btn_cj_n = 0x7f0800ec;
  
  public static final int chengji_tab_btn_cj_s = 0x7f0800ed;
  
  public static final int choose_false_normal = 0x7f0800ee;
  
  public static final int choose_false_press = 0x7f0800ef;
  
  public static final int choose_right_normal = 0x7f0800f0;
  
  public static final int choose_right_press = 0x7f0800f1;
  
  public static final int circle_arrow_down_highlight = 0x7f0800f2;
  
  public static final int circle_arrow_down_normal = 0x7f0800f3;
  
  public static final int circle_arrow_down_selector = 0x7f0800f4;
  
  public static final int circle_bg = 0x7f0800f5;
  
  public static final int circle_black_point = 0x7f0800f6;
  
  public static final int circle_green = 0x7f0800f7;
  
  public static final int circle_green_point = 0x7f0800f8;
  
  public static final int circle_grey_point = 0x7f0800f9;
  
  public static final int circle_mc = 0x7f0800fa;
  
  public static final int circle_red = 0x7f0800fb;
  
  public static final int class_teacher_bg = 0x7f0800fc;
  
  public static final int class_teacher_selector = 0x7f0800fd;
  
  public static final int classroom_index = 0x7f0800fe;
  
  public static final int clock_add_hight = 0x7f0800ff;
  
  public static final int clock_add_normal = 0x7f080100;
  
  public static final int clock_add_selector = 0x7f080101;
  
  public static final int close = 0x7f080102;
  
  public static final int closebtn = 0x7f080103;
  
  /**
   * Digits sort before letters, so common_1 (0x7f080104) and common_2 (0x7f080105) precede
   * common_btn (0x7f080106).
   */
  public static final int common_1 = 0x7f080104;
  
  public static final int common_2 = 0x7f080105;
  
  public static final int common_btn = 0x7f080106;
  
  public static final int common_btn_gray = 0x7f080107;
  
  public static final int common_btn_gray_selector = 0x7f080108;
  
  public static final int common_btn_half_tran_selector = 0x7f080109;
  
  public static final int common_btn_one_tran_selector = 0x7f08010a;
  
  public static final int common_btn_selector = 0x7f08010b;
  
  public static final int common_btn_white_gray_selector = 0x7f08010c;
  
  public static final int common_corners = 0x7f08010d;
  
  public static final int common_doc = 0x7f08010e;
  
  public static final int common_doc_icon = 0x7f08010f;
  
  public static final int common_edit_text_bg = 0x7f080110;
  
  /**
   * A name that is a prefix of another comes first: common_jdt is 0x7f080111 and common_jdt2 is
   * 0x7f080112.
   */
  public static final int common_jdt = 0x7f080111;
  
  public static final int common_jdt2 = 0x7f080112;
  
  public static final int common_load = 0x7f080113;
  
  public static final int common_oval_1 = 0x7f080114;
  
  public static final int common_oval_cj = 0x7f080115;
  
  public static final int common_oval_fengzhi = 0x7f080116;
  
  public static final int common_oval_fengzhi2 = 0x7f080117;
  
  public static final int common_oval_fengzhi_course = 0x7f080118;
  
  public static final int common_oval_huodong = 0x7f080119;
  
  public static final int common_oval_kanke = 0x7f08011a;
  
  public static final int common_oval_renwu = 0x7f08011b;
  
  public static final int common_oval_ziyaun = 0x7f08011c;
  
  public static final int common_oval_zuoye = 0x7f08011d;
  
  public static final int common_title_back = 0x7f08011e;
  
  public static final int computer = 0x7f08011f;
  
  public static final int copyright = 0x7f080120;
  
  public static final int correctlogo = 0x7f080121;
  
  public static final int course_btn_download = 0x7f080122;
  
  public static final int course_btn_download_pause_img = 0x7f080123;
  
  public static final int course_btn_downloading = 0x7f080124;
  
  public static final int course_download_setting = 0x7f080125;
  
  public static final int course_download_setting_del = 0x7f080126;
  
  public static final int course_download_setting_down = 0x7f080127;
  
  public static final int course_download_setting_pause = 0x7f080128;
  
  public static final int course_download_setting_setting = 0x7f080129;
  
  public static final int course_exit_dialog_bg = 0x7f08012a;
  
  public static final int course_history_icon = 0x7f08012b;
  
  public static final int course_history_icon_pressed = 0x7f08012c;
  
  public static final int course_img_jiazaiing022 = 0x7f08012d;
  
  /**
   * Text order puts course_label02zc (0x7f08012e) before course_labelsb (0x7f08012f), because the
   * character '0' ranks below 's'.
   */
  public static final int course_label02zc = 0x7f08012e;
  
  public static final int course_labelsb = 0x7f08012f;
  
  public static final int course_labelzy = 0x7f080130;
  
  public static final int course_main_class_icon = 0x7f080131;
  
  public static final int course_me_btn_dl_highlight = 0x7f080132;
  
  public static final int course_personal_login_selector = 0x7f080133;
  
  public static final int course_play = 0x7f080134;
  
  public static final int course_play_icon = 0x7f080135;
  
  public static final int course_progress = 0x7f080136;
  
  public static final int course_title_right = 0x7f080137;
  
  public static final int course_tranimage = 0x7f080138;
  
  public static final int course_video_icon_highlight = 0x7f080139;
  
  public static final int course_video_icon_normal = 0x7f08013a;
  
  public static final int custom_alert_dialog_background_light = 0x7f08013b;
  
  public static final int custom_alert_dialog_background_light_two = 0x7f08013c;
  
  public static final int custom_alert_dialog_background_nomral = 0x7f08013d;
  
  public static final int custom_alert_dialog_background_nomral_two = 0x7f08013e;
  
  public static final int custom_alert_dialog_selector = 0x7f08013f;
  
  public static final int custom_alert_dialog_selector_two = 0x7f080140;
  
  public static final int custom_dialog_top = 0x7f080141;
  
  public static final int daiban_daibantanceng = 0x7f080142;
  
  public static final int daiban_tab_btn_db_s = 0x7f080143;
  
  public static final int daibantanceng = 0x7f080144;
  
  public static final int data_gray = 0x7f080145;
  
  public static final int dayi_da = 0x7f080146;
  
  public static final int dayi_wen = 0x7f080147;
  
  public static final int db_list_menu_add = 0x7f080148;
  
  public static final int db_list_menu_sq = 0x7f080149;
  
  public static final int def_img = 0x7f08014a;
  
  public static final int def_img_gb = 0x7f08014b;
  
  public static final int def_img_spkc = 0x7f08014c;
  
  public static final int def_nan = 0x7f08014d;
  
  public static final int default_audio = 0x7f08014e;
  
  public static final int default_img = 0x7f08014f;
  
  public static final int default_press = 0x7f080150;
  
  public static final int default_ptr_flip = 0x7f080151;
  
  public static final int default_ptr_rotate = 0x7f080152;
  
  public static final int default_scroll_handle_bottom = 0x7f080153;
  
  public static final int default_scroll_handle_left = 0x7f080154;
  
  public static final int default_scroll_handle_right = 0x7f080155;
  
  public static final int default_scroll_handle_top = 0x7f080156;
  
  public static final int default_thead = 0x7f080157;
  
  public static final int default_video = 0x7f080158;
  
  public static final int defaut = 0x7f080159;
  
  public static final int del_bg_kc = 0x7f08015a;
  
  public static final int delete_button_bg = 0x7f08015b;
  
  public static final int delete_itembutton_bg = 0x7f08015c;
  
  public static final int delete_psw_selector = 0x7f08015d;
  
  public static final int delete_result_img_highlight = 0x7f08015e;
  
  public static final int delete_result_img_normal = 0x7f08015f;
  
  public static final int delete_result_selector = 0x7f080160;
  
  public static final int design_bottom_navigation_item_background = 0x7f080161;
  
  public static final int design_fab_background = 0x7f080162;
  
  public static final int design_ic_visibility = 0x7f080163;
  
  public static final int design_ic_visibility_off = 0x7f080164;
  
  public static final int design_password_eye = 0x7f080165;
  
  public static final int design_snackbar_background = 0x7f080166;
  
  public static final int dialog_bg_white = 0x7f080167;
  
  public static final int dialog_btn_bg_green = 0x7f080168;
  
  public static final int dialog_btn_bg_white = 0x7f080169;
  
  public static final int dialog_choose_change = 0x7f08016a;
  
  public static final int dialog_choose_modify = 0x7f08016b;
  
  public static final int dialog_close = 0x7f08016c;
  
  public static final int dialog_daiban = 0x7f08016d;
  
  public static final int dialog_loading = 0x7f08016e;
  
  public static final int dialog_logo_student_sign = 0x7f08016f;
  
  public static final int dialog_modify_wrong = 0x7f080170;
  
  public static final int dialog_next = 0x7f080171;
  
  public static final int dl_btn_sk_n = 0x7f080172;
  
  public static final int dl_btn_sk_p = 0x7f080173;
  
  public static final int dl_icon_js = 0x7f080174;
  
  public static final int dl_icon_kc = 0x7f080175;
  
  public static final int dl_icon_riqi = 0x7f080176;
  
  public static final int dl_icon_sfm = 0x7f080177;
  
  public static final int dl_image_kym = 0x7f080178;
  
  public static final int dl_image_mrtp = 0x7f080179;
  
  public static final int dl_yishiyu_bg = 0x7f08017a;
  
  public static final int do_ques_bg_menu = 0x7f08017b;
  
  public static final int done = 0x7f08017c;
  
  public static final int done_status = 0x7f08017d;
  
  public static final int done_status_selector = 0x7f08017e;
  
  public static final int drag_boom = 0x7f08017f;
  
  public static final int drawable_round_edge = 0x7f080180;
  
  public static final int eb_btn_add = 0x7f080181;
  
  public static final int edit_bg = 0x7f080182;
  
  public static final int edit_result_img_highlight = 0x7f080183;
  
  public static final int edit_result_img_normal = 0x7f080184;
  
  public static final int edit_result_selector = 0x7f080185;
  
  public static final int edit_text_bg = 0x7f080186;
  
  public static final int editback = 0x7f080187;
  
  /**
   * em2_01 through em2_22 fill 22 consecutive values, 0x7f080188 to 0x7f08019d. The zero-padded
   * two-digit suffixes keep text order and numeric order the same. em2_del follows at 0x7f08019e.
   */
  public static final int em2_01 = 0x7f080188;
  
  public static final int em2_02 = 0x7f080189;
  
  public static final int em2_03 = 0x7f08018a;
  
  public static final int em2_04 = 0x7f08018b;
  
  public static final int em2_05 = 0x7f08018c;
  
  public static final int em2_06 = 0x7f08018d;
  
  public static final int em2_07 = 0x7f08018e;
  
  public static final int em2_08 = 0x7f08018f;
  
  public static final int em2_09 = 0x7f080190;
  
  public static final int em2_10 = 0x7f080191;
  
  public static final int em2_11 = 0x7f080192;
  
  public static final int em2_12 = 0x7f080193;
  
  public static final int em2_13 = 0x7f080194;
  
  public static final int em2_14 = 0x7f080195;
  
  public static final int em2_15 = 0x7f080196;
  
  public static final int em2_16 = 0x7f080197;
  
  public static final int em2_17 = 0x7f080198;
  
  public static final int em2_18 = 0x7f080199;
  
  public static final int em2_19 = 0x7f08019a;
  
  public static final int em2_20 = 0x7f08019b;
  
  public static final int em2_21 = 0x7f08019c;
  
  public static final int em2_22 = 0x7f08019d;
  
  public static final int em2_del = 0x7f08019e;
  
  public static final int err_jiexi_normal = 0x7f08019f;
  
  public static final int error_or_all_decode_selector = 0x7f0801a0;
  
  public static final int error_toast_icon = 0x7f0801a1;
  
  public static final int errorlogo = 0x7f0801a2;
  
  public static final int exam_answer_bg = 0x7f0801a3;
  
  public static final int exam_answer_card_selector = 0x7f0801a4;
  
  public static final int exam_auto_checkbox = 0x7f0801a5;
  
  public static final int exam_btn_help = 0x7f0801a6;
  
  public static final int exam_btn_help_down = 0x7f0801a7;
  
  public static final int exam_btn_help_normal = 0x7f0801a8;
  
  public static final int exam_cals_selector = 0x7f0801a9;
  
  public static final int exam_center_item_bg = 0x7f0801aa;
  
  public static final int exam_checkbox = 0x7f0801ab;
  
  public static final int exam_close_normal = 0x7f0801ac;
  
  public static final int exam_confirmbutton_bg = 0x7f0801ad;
  
  public static final int exam_confirmbutton_bg_180 = 0x7f0801ae;
  
  public static final int exam_fav_select_normal = 0x7f0801af;
  
  public static final int exam_fav_unselect_normal = 0x7f0801b0;
  
  public static final int exam_fraction_prompt = 0x7f0801b1;
  
  public static final int exam_icon_checked = 0x7f0801b2;
  
  public static final int exam_icon_checked_single = 0x7f0801b3;
  
  public static final int exam_icon_fraction = 0x7f0801b4;
  
  public static final int exam_icon_help = 0x7f0801b5;
  
  public static final int exam_icon_thumb = 0x7f0801b6;
  
  public static final int exam_icon_uncheckd = 0x7f0801b7;
  
  public static final int exam_icon_uncheckd_single = 0x7f0801b8;
  
  public static final int exam_input_bg = 0x7f0801b9;
  
  public static final int exam_open_normal = 0x7f0801ba;
  
  public static final int exam_option_item_bg = 0x7f0801bb;
  
  public static final int exam_progress_bg = 0x7f0801bc;
  
  public static final int exam_progressbar_background = 0x7f0801bd;
  
  public static final int exam_progressbar_progress = 0x7f0801be;
  
  public static final int exam_prompt_text1 = 0x7f0801bf;
  
  public static final int exam_prompt_text2 = 0x7f0801c0;
  
  public static final int exam_record_selector = 0x7f0801c1;
  
  public static final int exam_resetbutton_bg = 0x7f0801c2;
  
  public static final int exam_right = 0x7f0801c3;
  
  public static final int exam_second_tilte_bg = 0x7f0801c4;
  
  public static final int exam_store_green = 0x7f0801c5;
  
  public static final int exam_undo_button = 0x7f0801c6;
  
  public static final int exam_undo_button_down = 0x7f0801c7;
  
  public static final int exam_undo_button_up = 0x7f0801c8;
  
  public static final int exam_wrong = 0x7f0801c9;
  
  public static final int faq_audio_bg = 0x7f0801ca;
  
  public static final int faq_board_answerd_bg = 0x7f0801cb;
  
  public static final int faq_board_unanswer_bg = 0x7f0801cc;
  
  public static final int faq_detail_bg = 0x7f0801cd;
  
  public static final int faq_from_listen_photo = 0x7f0801ce;
  
  public static final int faq_icon_da = 0x7f0801cf;
  
  public static final int faq_icon_wen = 0x7f0801d0;
  
  public static final int faq_icon_yuan = 0x7f0801d1;
  
  public static final int faq_item_color_selector = 0x7f0801d2;
  
  public static final int faq_item_roundcorner_all = 0x7f0801d3;
  
  public static final int faq_item_roundcorner_all_highlight = 0x7f0801d4;
  
  public static final int faq_loading = 0x7f0801d5;
  
  public static final int faq_lookup_img_selector = 0x7f0801d6;
  
  public static final int faq_new_news = 0x7f0801d7;
  
  public static final int faq_no_faq = 0x7f0801d8;
  
  public static final int faq_press_recode_selector = 0x7f0801d9;
  
  public static final int faq_quxiaoshoucang = 0x7f0801da;
  
  public static final int faq_rel_teacher_head = 0x7f0801db;
  
  public static final int faq_shoucang = 0x7f0801dc;
  
  public static final int fast_foward = 0x7f0801dd;
  
  public static final int fast_rewind = 0x7f0801de;
  
  public static final int feed_back_edittext_back = 0x7f0801df;
  
  public static final int fenzurenwu_bg = 0x7f0801e0;
  
  public static final int fenzurenwu_ic_comment = 0x7f0801e1;
  
  public static final int fenzurenwu_ic_mark = 0x7f0801e2;
  
  public static final int fenzurenwu_ic_marked = 0x7f0801e3;
  
  public static final int fourth = 0x7f0801e4;
  
  public static final int fourth_pressed = 0x7f0801e5;
  
  public static final int gb_banner_home_jxxx = 0x7f0801e6;
  
  public static final int gb_banner_home_yinhdao_wzd = 0x7f0801e7;
  
  public static final int gb_mengcen_home = 0x7f0801e8;
  
  public static final int gb_mengceng_home = 0x7f0801e9;
  
  public static final int gb_xian_home = 0x7f0801ea;
  
  public static final int gb_xian_home_yindao = 0x7f0801eb;
  
  public static final int gb_xina_home_ty = 0x7f0801ec;
  
  public static final int gb_yindo1_home = 0x7f0801ed;
  
  public static final int gesture_node_normal = 0x7f0801ee;
  
  public static final int gesture_node_pressed = 0x7f0801ef;
  
  public static final int gesture_node_wrong = 0x7f0801f0;
  
  public static final int gray_arc_drawable = 0x7f0801f1;
  
  public static final int gray_bg_corner = 0x7f0801f2;
  
  public static final int gray_btn_arc_drawable = 0x7f0801f3;
  
  public static final int green_alert_dialog_bg = 0x7f0801f4;
  
  public static final int green_arc_btn_selector = 0x7f0801f5;
  
  public static final int green_btn_arc_drawable = 0x7f0801f6;
  
  public static final int greenline = 0x7f0801f7;
  
  public static final int group = 0x7f0801f8;
  
  /**
   * guide01_middle (0x7f0801f9) to guide03_middle sort ahead of guide_button_bg (0x7f0801fc),
   * because digits rank below '_' in the ordering this list follows.
   */
  public static final int guide01_middle = 0x7f0801f9;
  
  public static final int guide02_middle = 0x7f0801fa;
  
  public static final int guide03_middle = 0x7f0801fb;
  
  public static final int guide_button_bg = 0x7f0801fc;
  
  public static final int guide_button_bg_default = 0x7f0801fd;
  
  public static final int guide_button_bg_press = 0x7f0801fe;
  
  public static final int guide_button_bg_selector = 0x7f0801ff;
  
  public static final int guide_feng_first = 0x7f080200;
  
  public static final int guide_know_first = 0x7f080201;
  
  public static final int guide_xian_first = 0x7f080202;
  
  public static final int head_bg_round_rect_drawable = 0x7f080203;
  
  public static final int head_bg_s_round_rect_drawable = 0x7f080204;
  
  public static final int head_bg_u_round_rect_drawable = 0x7f080205;
  
  public static final int head_female = 0x7f080206;
  
  public static final int head_male = 0x7f080207;
  
  public static final int headsculpture = 0x7f080208;
  
  public static final int hidechatlogo = 0x7f080209;
  
  public static final int home_dk = 0x7f08020a;
  
  public static final int home_kecheng = 0x7f08020b;
  
  public static final int home_lbmoren = 0x7f08020c;
  
  public static final int home_lbskjxyx = 0x7f08020d;
  
  public static final int home_mj = 0x7f08020e;
  
  public static final int home_paixu = 0x7f08020f;
  
  public static final int home_sence_after_class_remind = 0x7f080210;
  
  public static final int home_sence_before_class = 0x7f080211;
  
  public static final int home_sence_button_amplify = 0x7f080212;
  
  public static final int home_sence_button_i_know_amplify = 0x7f080213;
  
  public static final int home_sence_button_i_know_normal = 0x7f080214;
  
  public static final int home_sence_button_known_selector = 0x7f080215;
  
  public static final int home_sence_button_normal = 0x7f080216;
  
  public static final int home_sence_button_study_selector = 0x7f080217;
  
  public static final int home_sence_class_subject = 0x7f080218;
  
  public static final int home_sence_click_answer_amplify = 0x7f080219;
  
  public static final int home_sence_click_answer_normal = 0x7f08021a;
  
  public static final int home_sence_click_answer_selector = 0x7f08021b;
  
  public static final int home_sence_default = 0x7f08021c;
  
  public static final int home_sence_in_class = 0x7f08021d;
  
  public static final int home_sence_notice = 0x7f08021e;
  
  public static final int home_sence_supervise_meadow = 0x7f08021f;
  
  public static final int home_sence_supervise_people = 0x7f080220;
  
  public static final int home_sence_supervise_pop = 0x7f080221;
  
  public static final int home_shuju = 0x7f080222;
  
  public static final int home_xiaoxi = 0x7f080223;
  
  public static final int homework_homepage_item_bg = 0x7f080224;
  
  public static final int homework_item_bg = 0x7f080225;
  
  public static final int homework_tip_bg_green = 0x7f080226;
  
  public static final int homework_tip_bg_red = 0x7f080227;
  
  public static final int ic_action_end = 0x7f080228;
  
  public static final int ic_action_marking = 0x7f080229;
  
  public static final int ic_action_not_start = 0x7f08022a;
  
  public static final int ic_action_search = 0x7f08022b;
  
  public static final int ic_action_starting = 0x7f08022c;
  
  public static final int ic_delete = 0x7f08022d;
  
  public static final int ic_empty = 0x7f08022e;
  
  public static final int ic_error = 0x7f08022f;
  
  public static final int ic_exam_record_highlight = 0x7f080230;
  
  public static final int ic_exam_record_normal = 0x7f080231;
  
  public static final int ic_expand_less = 0x7f080232;
  
  public static final int ic_expand_more = 0x7f080233;
  
  public static final int ic_friend_normal = 0x7f080234;
  
  public static final int ic_history_selector = 0x7f080235;
  
  public static final int ic_launcher = 0x7f080236;
  
  public static final int ic_no_content = 0x7f080237;
  
  public static final int ic_other_task = 0x7f080238;
  
  public static final int ic_qq_normal = 0x7f080239;
  
  public static final int ic_qqzone_normal = 0x7f08023a;
  
  public static final int ic_wechat_high = 0x7f08023b;
  
  public static final int ic_wechat_normal = 0x7f08023c;
  
  public static final int ic_work_close = 0x7f08023d;
  
  public static final int icon_adjust = 0x7f08023e;
  
  public static final int icon_alarm_clock_reminding = 0x7f08023f;
  
  public static final int icon_arrow = 0x7f080240;
  
  public static final int icon_back_mine = 0x7f080241;
  
  public static final int icon_bianji_false = 0x7f080242;
  
  public static final int icon_bianji_true = 0x7f080243;
  
  public static final int icon_bj = 0x7f080244;
  
  public static final int icon_btn_bj_n = 0x7f080245;
  
  public static final int icon_btn_delete_n = 0x7f080246;
  
  public static final int icon_btn_hmc = 0x7f080247;
  
  public static final int icon_btn_rlxz = 0x7f080248;
  
  public static final int icon_btn_sc_gray = 0x7f080249;
  
  public static final int icon_btn_sc_normal = 0x7f08024a;
  
  public static final int icon_btn_sc_s2 = 0x7f08024b;
  
  public static final int icon_btn_sy_n = 0x7f08024c;
  
  public static final int icon_btn_xgrq = 0x7f08024d;
  
  public static final int icon_clock = 0x7f08024e;
  
  public static final int icon_clock_blue = 0x7f08024f;
  
  public static final int icon_close = 0x7f080250;
  
  public static final int icon_continue_study = 0x7f080251;
  
  public static final int icon_copy = 0x7f080252;
  
  public static final int icon_course_default = 0x7f080253;
  
  public static final int icon_course_list_default = 0x7f080254;
  
  public static final int icon_dai_lesson = 0x7f080255;
  
  public static final int icon_delete = 0x7f080256;
  
  public static final int icon_dz = 0x7f080257;
  
  public static final int icon_dzing = 0x7f080258;
  
  /**
   * The suffixes are not zero-padded, so text order differs from numeric order. icon_electricity10
   * is 0x7f080259, icon_electricity100 is 0x7f08025a, and icon_electricity20 only comes third at
   * 0x7f08025b. The last of the run, icon_electricity90, is 0x7f080262. Picking one of these by
   * arithmetic on a level number would therefore land on the wrong field.
   */
  public static final int icon_electricity10 = 0x7f080259;
  
  public static final int icon_electricity100 = 0x7f08025a;
  
  public static final int icon_electricity20 = 0x7f08025b;
  
  public static final int icon_electricity30 = 0x7f08025c;
  
  public static final int icon_electricity40 = 0x7f08025d;
  
  public static final int icon_electricity50 = 0x7f08025e;
  
  public static final int icon_electricity60 = 0x7f08025f;
  
  public static final int icon_electricity70 = 0x7f080260;
  
  public static final int icon_electricity80 = 0x7f080261;
  
  public static final int icon_electricity90 = 0x7f080262;
  
  public static final int icon_empty = 0x7f080263;
  
  public static final int icon_fb = 0x7f080264;
  
  public static final int icon_has_lesson = 0x7f080265;
  
  public static final int icon_head_mine = 0x7f080266;
  
  public static final int icon_help = 0x7f080267;
  
  public static final int icon_jpush_category_hot = 0x7f080268;
  
  public static final int icon_left_gray = 0x7f080269;
  
  public static final int icon_left_green = 0x7f08026a;
  
  public static final int icon_lessons_go = 0x7f08026b;
  
  public static final int icon_lianxi = 0x7f08026c;
  
  public static final int icon_list_cjrs = 0x7f08026d;
  
  public static final int icon_list_item_right_green = 0x7f08026e;
  
  public static final int icon_list_jssj = 0x7f08026f;
  
  public static final int icon_list_kssj = 0x7f080270;
  
  public static final int icon_new = 0x7f080271;
  
  public static final int icon_piliang_checked = 0x7f080272;
  
  public static final int icon_piliang_normal = 0x7f080273;
  
  public static final int icon_pop_bianji_gray = 0x7f080274;
  
  public static final int icon_pop_bianji_nomal = 0x7f080275;
  
  public static final int icon_pop_delete_gray = 0x7f080276;
  
  public static final int icon_pop_delete_nomal = 0x7f080277;
  
  public static final int icon_pop_fasong_gray = 0x7f080278;
  
  public static final int icon_pop_fasong_nomal = 0x7f080279;
  
  public static final int icon_pop_fuzhi_nomal = 0x7f08027a;
  
  public static final int icon_pop_right = 0x7f08027b;
  
  public static final int icon_right_gray = 0x7f08027c;
  
  public static final int icon_right_green = 0x7f08027d;
  
  public static final int icon_sao_mine = 0x7f08027e;
  
  public static final int icon_sc = 0x7f08027f;
  
  public static final int icon_scing = 0x7f080280;
  
  public static final int icon_search = 0x7f080281;
  
  public static final int icon_share = 0x7f080282;
  
  public static final int icon_sign = 0x7f080283;
  
  public static final int icon_start_study = 0x7f080284;
  
  public static final int icon_start_test = 0x7f080285;
  
  public static final int icon_student = 0x7f080286;
  
  public static final int icon_tags = 0x7f080287;
  
  public static final int icon_tags_enclosure = 0x7f080288;
  
  public static final int icon_titlebar_add = 0x7f080289;
  
  public static final int icon_today_lesson = 0x7f08028a;
  
  public static final int icon_touxiang_default = 0x7f08028b;
  
  public static final int icon_tuozhan = 0x7f08028c;
  
  public static final int icon_up = 0x7f08028d;
  
  public static final int icon_voice_delete = 0x7f08028e;
  
  public static final int icon_wzh = 0x7f08028f;
  
  public static final int icon_yuxi_lesson = 0x7f080290;
  
  public static final int idetify_btn_selector = 0x7f080291;
  
  public static final int image_type_bg = 0x7f080292;
  
  public static final int image_wwn_null = 0x7f080293;
  
  public static final int imageerror = 0x7f080294;
  
  /**
   * img_1 to img_5 take 0x7f080295 to 0x7f080299, and img_audioquestio01 follows at 0x7f08029a
   * because digits sort before letters.
   */
  public static final int img_1 = 0x7f080295;
  
  public static final int img_2 = 0x7f080296;
  
  public static final int img_3 = 0x7f080297;
  
  public static final int img_4 = 0x7f080298;
  
  public static final int img_5 = 0x7f080299;
  
  public static final int img_audioquestio01 = 0x7f08029a;
  
  public static final int img_audioquestio02 = 0x7f08029b;
  
  public static final int img_audioquestio03 = 0x7f08029c;
  
  public static final int img_loading = 0x7f08029d;
  
  public static final int indicator_arrow = 0x7f08029e;
  
  public static final int indicator_bg_bottom = 0x7f08029f;
  
  public static final int indicator_bg_top = 0x7f0802a0;
  
  public static final int invisible_normal = 0x7f0802a1;
  
  public static final int invisible_pressed = 0x7f0802a2;
  
  public static final int isnow = 0x7f0802a3;
  
  public static final int item_list_click_color = 0x7f0802a4;
  
  public static final int iv_portrait_live_change = 0x7f0802a5;
  
  public static final int jpush_ic_richpush_actionbar_back = 0x7f0802a6;
  
  public static final int jpush_ic_richpush_actionbar_divider = 0x7f0802a7;
  
  public static final int jpush_icon_clock = 0x7f0802a8;
  
  public static final int jpush_icon_new = 0x7f0802a9;
  
  public static final int jpush_icon_none_data = 0x7f0802aa;
  
  public static final int jpush_richpush_btn_selector = 0x7f0802ab;
  
  public static final int jpush_richpush_progressbar = 0x7f0802ac;
  
  public static final int kclb_kc = 0x7f0802ad;
  
  public static final int kclb_tab_btn_kc_n = 0x7f0802ae;
  
  public static final int kclb_tab_btn_kc_s = 0x7f0802af;
  
  public static final int ketangshouye_prompt = 0x7f0802b0;
  
  public static final int ketangxiangqing_fenzurenwu = 0x7f0802b1;
  
  public static final int ketangxiangqing_jnwk = 0x7f0802b2;
  
  public static final int ketangxiangqing_jy = 0x7f0802b3;
  
  public static final int ketangxiangqing_suitanglianxi = 0x7f0802b4;
  
  public static final int ketangxiangqing_time = 0x7f0802b5;
  
  public static final int ketangxiangqing_tounaofengbao = 0x7f0802b6;
  
  public static final int ketangxiangqing_toupiao = 0x7f0802b7;
  
  public static final int ketangxiangqing_ziyuan = 0x7f0802b8;
  
  public static final int ketangxiangqing_zsdwk = 0x7f0802b9;
  
  public static final int knowledge_choose_check = 0x7f0802ba;
  
  public static final int knowledge_choose_uncheck = 0x7f0802bb;
  
  public static final int lesson_bg_ques_option_muli_unselected = 0x7f0802bc;
  
  public static final int lesson_bg_ques_option_single_selected = 0x7f0802bd;
  
  public static final int lesson_bg_ques_option_single_unselected = 0x7f0802be;
  
  public static final int lesson_bg_red = 0x7f0802bf;
  
  public static final int lesson_bg_white = 0x7f0802c0;
  
  public static final int lesson_selector_question_option_muli = 0x7f0802c1;
  
  public static final int lesson_selector_question_option_single = 0x7f0802c2;
  
  public static final int lesson_title_bg = 0x7f0802c3;
  
  public static final int lib_update_app_info_bg = 0x7f0802c4;
  
  public static final int line = 0x7f0802c5;
  
  public static final int list_add = 0x7f0802c6;
  
  public static final int list_back = 0x7f0802c7;
  
  public static final int list_beike_in = 0x7f0802c8;
  
  public static final int list_btn_add_n = 0x7f0802c9;
  
  public static final int list_btn_add_s = 0x7f0802ca;
  
  public static final int list_btn_bz = 0x7f0802cb;
  
  public static final int list_btn_checkbox_selected = 0x7f0802cc;
  
  public static final int list_btn_checkbox_unselected = 0x7f0802cd;
  
  public static final int list_btn_checkmark = 0x7f0802ce;
  
  public static final int list_btn_delete_n = 0x7f0802cf;
  
  public static final int list_btn_delete_p = 0x7f0802d0;
  
  public static final int list_btn_more_n = 0x7f0802d1;
  
  public static final int list_btn_more_p = 0x7f0802d2;
  
  public static final int list_btn_shouqi_n = 0x7f0802d3;
  
  public static final int list_btn_shouqi_s = 0x7f0802d4;
  
  public static final int list_btn_zhankai_n = 0x7f0802d5;
  
  public static final int list_btn_zhankai_s = 0x7f0802d6;
  
  public static final int list_divider = 0x7f0802d7;
  
  public static final int list_divider_ten_height = 0x7f0802d8;
  
  public static final int list_filter_finish_n = 0x7f0802d9;
  
  public static final int list_filter_finish_p = 0x7f0802da;
  
  public static final int list_filter_n = 0x7f0802db;
  
  public static final int list_filter_p = 0x7f0802dc;
  
  public static final int list_icon_bqqtb = 0x7f0802dd;
  
  public static final int list_icon_cjrs = 0x7f0802de;
  
  public static final int list_icon_dcwj = 0x7f0802df;
  
  public static final int list_icon_dz_n = 0x7f0802e0;
  
  public static final int list_icon_dz_s = 0x7f0802e1;
  
  public static final int list_icon_fz = 0x7f0802e2;
  
  public static final int list_icon_jssj = 0x7f0802e3;
  
  public static final int list_icon_qqtb = 0x7f0802e4;
  
  public static final int list_icon_rw = 0x7f0802e5;
  
  public static final int list_icon_stc = 0x7f0802e6;
  
  public static final int list_icon_tnfb = 0x7f0802e7;
  
  public static final int list_icon_yll = 0x7f0802e8;
  
  public static final int list_icon_ysy = 0x7f0802e9;
  
  public static final int list_img_s = 0x7f0802ea;
  
  public static final int list_into = 0x7f0802eb;
  
  public static final int list_item_selector = 0x7f0802ec;
  
  public static final int list_label_bt = 0x7f0802ed;
  
  public static final int list_label_kc = 0x7f0802ee;
  
  public static final int list_label_wts = 0x7f0802ef;
  
  public static final int list_label_yts = 0x7f0802f0;
  
  public static final int list_label_zzjx = 0x7f0802f1;
  
  public static final int list_menu_sq = 0x7f0802f2;
  
  public static final int list_menu_zk = 0x7f0802f3;
  
  public static final int list_sign_wz = 0x7f0802f4;
  
  public static final int list_sign_yz = 0x7f0802f5;
  
  public static final int live_infos_intro_tv_bg = 0x7f0802f6;
  
  public static final int live_infos_tag_bg = 0x7f0802f7;
  
  public static final int living_top_bg = 0x7f0802f8;
  
  public static final int load_err = 0x7f0802f9;
  
  /**
   * loading_01 to loading_07 cover 0x7f0802fa to 0x7f080300; the next name, loading_background, is
   * 0x7f080301.
   */
  public static final int loading_01 = 0x7f0802fa;
  
  public static final int loading_02 = 0x7f0802fb;
  
  public static final int loading_03 = 0x7f0802fc;
  
  public static final int loading_04 = 0x7f0802fd;
  
  public static final int loading_05 = 0x7f0802fe;
  
  public static final int loading_06 = 0x7f0802ff;
  
  public static final int loading_07 = 0x7f080300;
  
  public static final int loading_background = 0x7f080301;
  
  public static final int loading_progress_drawable = 0x7f080302;
  
  public static final int location_text = 0x7f080303;
  
  public static final int lock_normal = 0x7f080304;
  
  public static final int lock_pattern_node_normal = 0x7f080305;
  
  public static final int lock_pattern_node_pressed = 0x7f080306;
  
  public static final int lock_pressed = 0x7f080307;
  
  public static final int login_bg = 0x7f080308;
  
  public static final int login_bg_normal = 0x7f080309;
  
  public static final int login_bg_normal_new = 0x7f08030a;
  
  public static final int login_bg_press = 0x7f08030b;
  
  public static final int login_bg_press_new = 0x7f08030c;
  
  public static final int login_button = 0x7f08030d;
  
  public static final int login_button_new = 0x7f08030e;
  
  public static final int login_delete_normal = 0x7f08030f;
  
  public static final int login_delete_press = 0x7f080310;
  
  public static final int login_edit_normal = 0x7f080311;
  
  public static final int login_edittext_left = 0x7f080312;
  
  public static final int login_edittext_right = 0x7f080313;
  
  public static final int login_error_icon = 0x7f080314;
  
  public static final int login_ps_icon = 0x7f080315;
  
  public static final int login_psw_icon = 0x7f080316;
  
  public static final int login_psw_look_normal = 0x7f080317;
  
  public static final int login_psw_look_press = 0x7f080318;
  
  public static final int login_toast_background = 0x7f080319;
  
  public static final int logo_alipay = 0x7f08031a;
  
  public static final int logo_wechat = 0x7f08031b;
  
  public static final int main_class_line = 0x7f08031c;
  
  public static final int mark_view_edit_bg = 0x7f08031d;
  
  public static final int mark_view_edit_bg_lines_light = 0x7f08031e;
  
  public static final int me_btn_dl_highlight = 0x7f08031f;
  
  public static final int me_btn_dl_normal = 0x7f080320;
  
  public static final int mediacontroller_bg = 0x7f080321;
  
  public static final int mediacontroller_pause01 = 0x7f080322;
  
  public static final int mediacontroller_pause02 = 0x7f080323;
  
  public static final int mediacontroller_pause_button = 0x7f080324;
  
  public static final int mediacontroller_play01 = 0x7f080325;
  
  public static final int mediacontroller_play02 = 0x7f080326;
  
  public static final int mediacontroller_play_button = 0x7f080327;
  
  public static final int menu_btn_sx = 0x7f080328;
  
  public static final int mine_btn_enter = 0x7f080329;
  
  public static final int mine_next = 0x7f08032a;
  
  public static final int mm_title_back_focused = 0x7f08032b;
  
  public static final int mm_title_back_normal = 0x7f08032c;
  
  public static final int mm_title_back_pressed = 0x7f08032d;
  
  public static final int mm_title_btn_contact_normal = 0x7f08032e;
  
  public static final int mm_title_btn_focused = 0x7f08032f;
  
  public static final int mm_title_btn_normal = 0x7f080330;
  
  public static final int mm_title_btn_pressed = 0x7f080331;
  
  public static final int mobile = 0x7f080332;
  
  public static final int more_normal = 0x7f080333;
  
  /**
   * Within each letter, _highlight sorts before _normal, so the highlight id is always one below
   * its normal id. For example, multiple_a_highlight is 0x7f080334 and multiple_a_normal is
   * 0x7f080335. The letters present here are a, b, c, d, e, g and h.
   */
  public static final int multiple_a_highlight = 0x7f080334;
  
  public static final int multiple_a_normal = 0x7f080335;
  
  public static final int multiple_b_highlight = 0x7f080336;
  
  public static final int multiple_b_normal = 0x7f080337;
  
  public static final int multiple_c_highlight = 0x7f080338;
  
  public static final int multiple_c_normal = 0x7f080339;
  
  public static final int multiple_d_highlight = 0x7f08033a;
  
  public static final int multiple_d_normal = 0x7f08033b;
  
  public static final int multiple_e_highlight = 0x7f08033c;
  
  public static final int multiple_e_normal = 0x7f08033d;
  
  public static final int multiple_g_highlight = 0x7f08033e;
  
  public static final int multiple_g_normal = 0x7f08033f;
  
  public static final int multiple_h_highlight = 0x7f080340;
  
  public static final int multiple_h_normal = 0x7f080341;
  
  public static final int my_ico_new = 0x7f080342;
  
  public static final int nav_add = 0x7f080343;
  
  public static final int nav_banji_n = 0x7f080344;
  
  public static final int nav_banji_p = 0x7f080345;
  
  public static final int nav_banji_selector = 0x7f080346;
  
  public static final int nav_btn_close = 0x7f080347;
  
  public static final int nav_btn_gwc = 0x7f080348;
  
  public static final int nav_btn_menjin = 0x7f080349;
  
  public static final int nav_btn_menjin_green = 0x7f08034a;
  
  public static final int nav_btn_qd = 0x7f08034b;
  
  public static final int nav_btn_shouqi = 0x7f08034c;
  
  public static final int nav_btn_sjtw = 0x7f08034d;
  
  public static final int nav_btn_xj = 0x7f08034e;
  
  public static final int nav_btn_zhankai = 0x7f08034f;
  
  public static final int nav_icon_dtk = 0x7f080350;
  
  public static final int nav_icon_zktm = 0x7f080351;
  
  public static final int nav_refresh = 0x7f080352;
  
  public static final int nav_scan_n = 0x7f080353;
  
  public static final int nav_scan_p = 0x7f080354;
  
  public static final int navigation_empty_icon = 0x7f080355;
  
  public static final int navigationbar_back_selector = 0x7f080356;
  
  public static final int netgood = 0x7f080357;
  
  public static final int netlimit = 0x7f080358;
  
  public static final int netline_boader = 0x7f080359;
  
  public static final int netline_selected = 0x7f08035a;
  
  public static final int netweak = 0x7f08035b;
  
  public static final int news_checkbox_button = 0x7f08035c;
  
  public static final int next_button_down = 0x7f08035d;
  
  public static final int next_button_up = 0x7f08035e;
  
  public static final int notification_action_background = 0x7f08035f;
  
  public static final int notification_bg = 0x7f080360;
  
  public static final int notification_bg_low = 0x7f080361;
  
  public static final int notification_bg_low_normal = 0x7f080362;
  
  public static final int notification_bg_low_pressed = 0x7f080363;
  
  public static final int notification_bg_normal = 0x7f080364;
  
  public static final int notification_bg_normal_pressed = 0x7f080365;
  
  public static final int notification_icon_background = 0x7f080366;
  
  public static final int notification_template_icon_bg = 0x7f080367;
  
  public static final int notification_template_icon_low_bg = 0x7f080368;
  
  public static final int notification_tile_bg = 0x7f080369;
  
  public static final int notify_panel_notification_icon_bg = 0x7f08036a;
  
  public static final int nowweek = 0x7f08036b;
  
  public static final int onetiao = 0x7f08036c;
  
  public static final int onlyaudiologo = 0x7f08036d;
  
  public static final int onlyvideologo = 0x7f08036e;
  
  /**
   * The option_ pairs repeat the same layout as multiple_: option_a_highlight 0x7f08036f and
   * option_a_normal 0x7f080370, then up to option_d_normal at 0x7f080376.
   */
  public static final int option_a_highlight = 0x7f08036f;
  
  public static final int option_a_normal = 0x7f080370;
  
  public static final int option_b_highlight = 0x7f080371;
  
  public static final int option_b_normal = 0x7f080372;
  
  public static final int option_c_highlight = 0x7f080373;
  
  public static final int option_c_normal = 0x7f080374;
  
  public static final int option_d_highlight = 0x7f080375;
  
  public static final int option_d_normal = 0x7f080376;
  
  public static final int option_item_selector = 0x7f080377;
  
  public static final int page = 0x7f080378;
  
  public static final int page_now = 0x7f080379;
  
  public static final int password_invisble_selector = 0x7f08037a;
  
  public static final int password_visible_selector = 0x7f08037b;
  
  public static final int pause = 0x7f08037c;
  
  public static final int pause_button = 0x7f08037d;
  
  public static final int pause_button_down = 0x7f08037e;
  
  public static final int pause_button_up = 0x7f08037f;
  
  public static final int pc_liveing_bg = 0x7f080380;
  
  public static final int pd_btn_gdcz = 0x7f080381;
  
  public static final int permission_btn_close = 0x7f080382;
  
  public static final int permission_pop_icon_information = 0x7f080383;
  
  public static final int permission_pop_icon_location = 0x7f080384;
  
  public static final int permission_pop_icon_storage = 0x7f080385;
  
  public static final int peronal_topbg = 0x7f080386;
  
  public static final int personal_item_selector = 0x7f080387;
  
  public static final int personal_login_selector = 0x7f080388;
  
  public static final int phone = 0x7f080389;
  
  public static final int phone_btn_my_info_sex = 0x7f08038a;
  
  public static final int phone_btn_my_telephone = 0x7f08038b;
  
  public static final int phone_delete_button = 0x7f08038c;
  
  public static final int phone_exam_delete_bg = 0x7f08038d;
  
  public static final int phone_exam_delete_s = 0x7f08038e;
  
  public static final int phone_exam_mistake_arrow = 0x7f08038f;
  
  public static final int phone_exam_mistake_exam = 0x7f080390;
  
  public static final int phone_exam_mistake_examlight = 0x7f080391;
  
  public static final int phone_exam_mistakemode_green = 0x7f080392;
  
  public static final int phone_exam_mistakerem = 0x7f080393;
  
  public static final int phone_exam_mistakerem_light = 0x7f080394;
  
  public static final int phone_exam_mistakeremove_green = 0x7f080395;
  
  public static final int phone_exam_noquestion = 0x7f080396;
  
  public static final int phone_exma_popbg = 0x7f080397;
  
  public static final int phone_login_logo = 0x7f080398;
  
  public static final int phone_my_info_edit = 0x7f080399;
  
  public static final int phone_my_info_progress = 0x7f08039a;
  
  public static final int phone_my_info_sex = 0x7f08039b;
  
  public static final int phone_my_info_sex_press = 0x7f08039c;
  
  public static final int phone_my_info_sun = 0x7f08039d;
  
  public static final int phone_my_info_telephone = 0x7f08039e;
  
  public static final int phone_my_info_telephone_press = 0x7f08039f;
  
  public static final int phone_my_info_tree = 0x7f0803a0;
  
  public static final int phone_my_info_tree_two = 0x7f0803a1;
  
  public static final int phone_my_man = 0x7f0803a2;
  
  public static final int phone_my_set_delete = 0x7f0803a3;
  
  public static final int phone_my_set_delete_ok = 0x7f0803a4;
  
  public static final int phone_my_set_down = 0x7f0803a5;
  
  public static final int phone_my_set_play = 0x7f0803a6;
  
  public static final int phone_my_setting = 0x7f0803a7;
  
  public static final int phone_my_women = 0x7f0803a8;
  
  public static final int phone_sy_cjgl = 0x7f0803a9;
  
  public static final int phone_sy_cjgl_press = 0x7f0803aa;
  
  public static final int phone_sy_gridview_line = 0x7f0803ab;
  
  public static final int phone_sy_jz = 0x7f0803ac;
  
  public static final int phone_sy_jz_press = 0x7f0803ad;
  
  public static final int phone_sy_kb = 0x7f0803ae;
  
  public static final int phone_sy_kb_press = 0x7f0803af;
  
  public static final int photo_btn_cancel_normal = 0x7f0803b0;
  
  public static final int photo_btn_cancel_pressed = 0x7f0803b1;
  
  public static final int photo_btn_ok_normal = 0x7f0803b2;
  
  public static final int photo_btn_ok_pressed = 0x7f0803b3;
  
  public static final int picturedetails_close = 0x7f0803b4;
  
  public static final int picturedetails_magnify = 0x7f0803b5;
  
  public static final int picturedetails_shrink = 0x7f0803b6;
  
  public static final int play_button = 0x7f0803b7;
  
  public static final int play_button_down = 0x7f0803b8;
  
  public static final int play_button_up = 0x7f0803b9;
  
  public static final int player_backdrop_button_shape = 0x7f0803ba;
  
  public static final int player_btn = 0x7f0803bb;
  
  public static final int player_btn_normal = 0x7f0803bc;
  
  public static final int player_btn_press = 0x7f0803bd;
  
  public static final int player_btn_settings_normal = 0x7f0803be;
  
  public static final int player_btn_settings_pressed = 0x7f0803bf;
  
  public static final int player_btn_settings_selector = 0x7f0803c0;
  
  public static final int player_btn_txtsize_biger = 0x7f0803c1;
  
  public static final int player_btn_txtsize_smaller = 0x7f0803c2;
  
  public static final int player_buffer_circle = 0x7f0803c3;
  
  public static final int player_buffer_smile = 0x7f0803c4;
  
  public static final int player_chat_camer_btn_roundcorner_all = 0x7f0803c5;
  
  public static final int player_chat_camer_btn_roundcorner_all_highlight = 0x7f0803c6;
  
  public static final int player_chat_camer_button_selector = 0x7f0803c7;
  
  public static final int player_chat_cancel_camer_btn_roundcorner_all = 0x7f0803c8;
  
  public static final int player_chat_cancel_camer_btn_roundcorner_all_highlight = 0x7f0803c9;
  
  public static final int player_chat_cancel_camer_button_selector = 0x7f0803ca;
  
  public static final int player_lock_selector = 0x7f0803cb;
  
  public static final int player_next_button = 0x7f0803cc;
  
  public static final int player_pack_up_button = 0x7f0803cd;
  
  public static final int player_pause_button = 0x7f0803ce;
  
  public static final int player_previous_button = 0x7f0803cf;
  
  public static final int player_progress = 0x7f0803d0;
  
  public static final int player_progress_small = 0x7f0803d1;
  
  public static final int player_show_tool = 0x7f0803d2;
  
  public static final int player_show_tool_icon_highlight = 0x7f0803d3;
  
  public static final int player_show_tool_icon_normal = 0x7f0803d4;
  
  public static final int player_speed_button_shape = 0x7f0803d5;
  
  public static final int player_tool_bg = 0x7f0803d6;
  
  public static final int player_tool_line = 0x7f0803d7;
  
  public static final int player_unlock_selector = 0x7f0803d8;
  
  public static final int point_background = 0x7f0803d9;
  
  public static final int point_bg_enable = 0x7f0803da;
  
  public static final int point_bg_normal = 0x7f0803db;
  
  public static final int point_normal = 0x7f0803dc;
  
  public static final int point_selected = 0x7f0803dd;
  
  public static final int pop_bg_bottom_left = 0x7f0803de;
  
  public static final int pop_bg_bottom_right = 0x7f0803df;
  
  public static final int pop_btn_ckjg_n = 0x7f0803e0;
  
  public static final int pop_btn_ckjg_p = 0x7f0803e1;
  
  public static final int pop_btn_collect = 0x7f0803e2;
  
  public static final int pop_btn_copy = 0x7f0803e3;
  
  public static final int pop_btn_delete = 0x7f0803e4;
  
  public static final int pop_btn_delete_n = 0x7f0803e5;
  
  public static final int pop_btn_delete_p = 0x7f0803e6;
  
  public static final int pop_btn_edit = 0x7f0803e7;
  
  /**
   * A prefix again sorts first: pop_btn_edit is 0x7f0803e7, pop_btn_edit_n 0x7f0803e8 and
   * pop_btn_edit_np 0x7f0803e9.
   */
  public static final int pop_btn_edit_n = 0x7f0803e8;
  
  public static final int pop_btn_edit_np = 0x7f0803e9;
  
  public static final int pop_btn_forward_n = 0x7f0803ea;
  
  public static final int pop_btn_forward_p = 0x7f0803eb;
  
  public static final int pop_btn_fzrw = 0x7f0803ec;
  
  public static final int pop_btn_hdk = 0x7f0803ed;
  
  public static final int pop_btn_hdsj = 0x7f0803ee;
  
  public static final int pop_btn_push_n = 0x7f0803ef;
  
  public static final int pop_btn_push_p = 0x7f0803f0;
  
  public static final int pop_btn_qtrw = 0x7f0803f1;
  
  public static final int pop_btn_send = 0x7f0803f2;
  
  public static final int pop_btn_sjtw = 0x7f0803f3;
  
  public static final int pop_btn_stc = 0x7f0803f4;
  
  public static final int pop_btn_tcwj = 0x7f0803f5;
  
  public static final int pop_btn_tnfb = 0x7f0803f6;
  
  public static final int pop_btn_zy = 0x7f0803f7;
  
  public static final int pop_btn_zyk = 0x7f0803f8;
  
  public static final int pop_btn_zyst = 0x7f0803f9;
  
  public static final int pop_icon_dqbj = 0x7f0803fa;
  
  public static final int pop_more_video = 0x7f0803fb;
  
  public static final int pop_refresh = 0x7f0803fc;
  
  public static final int popup_anim_bg = 0x7f0803fd;
  
  public static final int popup_cancel = 0x7f0803fe;
  
  public static final int popup_cancel_normal = 0x7f0803ff;
  
  public static final int popup_cancel_pressed = 0x7f080400;
  
  public static final int popup_ok = 0x7f080401;
  
  public static final int popup_ok_normal = 0x7f080402;
  
  public static final int popup_ok_pressed = 0x7f080403;
  
  public static final int portrait_tag_bg = 0x7f080404;
  
  public static final int press_record_highlight = 0x7f080405;
  
  public static final int press_record_normal = 0x7f080406;
  
  public static final int previous_button_down = 0x7f080407;
  
  public static final int previous_button_up = 0x7f080408;
  
  public static final int privacy_aq = 0x7f080409;
  
  public static final int privacy_privileges_allow_btn_bg_shap = 0x7f08040a;
  
  public static final int privacy_privileges_refuse_btn_bg_shap = 0x7f08040b;
  
  public static final int privacy_sq = 0x7f08040c;
  
  public static final int progress_drawable = 0x7f08040d;
  
  public static final int progress_rotate = 0x7f08040e;
  
  public static final int progress_white = 0x7f08040f;
  
  public static final int progressback = 0x7f080410;
  
  public static final int progressbar = 0x7f080411;
  
  /**
   * ptr_progressbar_indeterminate_holo1 to holo8 use eight consecutive values, 0x7f080412 to
   * 0x7f080419.
   */
  public static final int ptr_progressbar_indeterminate_holo1 = 0x7f080412;
  
  public static final int ptr_progressbar_indeterminate_holo2 = 0x7f080413;
  
  public static final int ptr_progressbar_indeterminate_holo3 = 0x7f080414;
  
  public static final int ptr_progressbar_indeterminate_holo4 = 0x7f080415;
  
  public static final int ptr_progressbar_indeterminate_holo5 = 0x7f080416;
  
  public static final int ptr_progressbar_indeterminate_holo6 = 0x7f080417;
  
  public static final int ptr_progressbar_indeterminate_holo7 = 0x7f080418;
  
  public static final int ptr_progressbar_indeterminate_holo8 = 0x7f080419;
  
  public static final int pubic_btn_back_highlight = 0x7f08041a;
  
  public static final int pubic_btn_back_normal = 0x7f08041b;
  
  public static final int public_btn_buy_highlight = 0x7f08041c;
  
  public static final int public_btn_buy_normal = 0x7f08041d;
  
  public static final int public_image_kyms = 0x7f08041e;
  
  public static final int public_image_wwl = 0x7f08041f;
  
  public static final int public_pop_btn_sq_link = 0x7f080420;
  
  public static final int push_chat_emoji = 0x7f080421;
  
  public static final int push_chat_emoji_normal = 0x7f080422;
  
  public static final int push_input_bg = 0x7f080423;
  
  public static final int push_send_bg = 0x7f080424;
  
  public static final int qa_current_status_image = 0x7f080425;
  
  public static final int qr_scan_line = 0x7f080426;
  
  public static final int quesback = 0x7f080427;
  
  public static final int question_pop_speech_bg = 0x7f080428;
  
  public static final int question_relevant_icon_essence = 0x7f080429;
  
  public static final int question_tips_bg = 0x7f08042a;
  
  public static final int questionbtn = 0x7f08042b;
  
  public static final int questitleback = 0x7f08042c;
  
  public static final int r5_btn_green = 0x7f08042d;
  
  public static final int radio_yuren_n = 0x7f08042e;
  
  public static final int radio_yuren_y = 0x7f08042f;
  
  public static final int radioback = 0x7f080430;
  
  public static final int radiobtn = 0x7f080431;
  
  public static final int radioselectedbtn = 0x7f080432;
  
  public static final int rcf1 = 0x7f080433;
  
  /**
   * record_animate_01 to record_animate_05 run from 0x7f080434 to 0x7f080438; record_bg follows at
   * 0x7f080439.
   */
  public static final int record_animate_01 = 0x7f080434;
  
  public static final int record_animate_02 = 0x7f080435;
  
  public static final int record_animate_03 = 0x7f080436;
  
  public static final int record_animate_04 = 0x7f080437;
  
  public static final int record_animate_05 = 0x7f080438;
  
  public static final int record_bg = 0x7f080439;
  
  public static final int record_item_bg = 0x7f08043a;
  
  public static final int record_point_bg = 0x7f08043b;
  
  public static final int recording_animation = 0x7f08043c;
  
  public static final int recourse_icon_scan = 0x7f08043d;
  
  public static final int recouse_icon_excel = 0x7f08043e;
  
  public static final int recouse_icon_link = 0x7f08043f;
  
  public static final int recouse_icon_map = 0x7f080440;
  
  public static final int recouse_icon_other = 0x7f080441;
  
  public static final int recouse_icon_pdf = 0x7f080442;
  
  public static final int recouse_icon_ppt = 0x7f080443;
  
  public static final int recouse_icon_txt = 0x7f080444;
  
  public static final int recouse_icon_word = 0x7f080445;
  
  public static final int red_bg_corner = 0x7f080446;
  
  public static final int replay_fullscreen_status = 0x7f080447;
  
  public static final int replay_ic_full_nor = 0x7f080448;
  
  public static final int replay_ic_full_screen = 0x7f080449;
  
  public static final int replay_ic_playoff = 0x7f08044a;
  
  public static final int replay_ic_playon = 0x7f08044b;
  
  public static final int replay_play_status = 0x7f08044c;
  
  public static final int replay_seek_playplan_hov = 0x7f08044d;
  
  public static final int replay_seek_playplan_nor = 0x7f08044e;
  
  public static final int resource = 0x7f08044f;
  
  public static final int resourse_bottom_bg = 0x7f080450;
  
  public static final int result_icon1 = 0x7f080451;
  
  public static final int result_icon2 = 0x7f080452;
  
  public static final int result_icon3 = 0x7f080453;
  
  public static final int result_icon4 = 0x7f080454;
  
  public static final int retry_background_selector = 0x7f080455;
  
  public static final int sample_footer_loading = 0x7f080456;
  
  public static final int sample_footer_loading_progress = 0x7f080457;
  
  public static final int scan_icon_help = 0x7f080458;
  
  public static final int scan_icon_light = 0x7f080459;
  
  public static final int scan_selector = 0x7f08045a;
  
  public static final int scrubber_control_disabled_holo = 0x7f08045b;
  
  public static final int scrubber_control_focused_holo = 0x7f08045c;
  
  public static final int scrubber_control_normal_holo = 0x7f08045d;
  
  public static final int scrubber_control_pressed_holo = 0x7f08045e;
  
  public static final int scrubber_control_selector_holo = 0x7f08045f;
  
  public static final int scrubber_primary_holo = 0x7f080460;
  
  public static final int scrubber_progress_horizontal_holo_dark = 0x7f080461;
  
  public static final int scrubber_secondary_holo = 0x7f080462;
  
  public static final int scrubber_track_holo_dark = 0x7f080463;
  
  public static final int second = 0x7f080464;
  
  public static final int second_pressed = 0x7f080465;
  
  public static final int seekbar_bg = 0x7f080466;
  
  public static final int seekbar_define_style = 0x7f080467;
  
  public static final int seekbar_img_bg = 0x7f080468;
  
  public static final int seekbar_style = 0x7f080469;
  
  public static final int seekbar_thumb = 0x7f08046a;
  
  public static final int select_subject_drawable = 0x7f08046b;
  
  public static final int selector_fenlu_ques_btn = 0x7f08046c;
  
  public static final int selector_question_option_muli = 0x7f08046d;
  
  public static final int selector_question_option_single = 0x7f08046e;
  
  public static final int selector_radio_button_bg = 0x7f08046f;
  
  public static final int selector_sign_arrow_left_bg = 0x7f080470;
  
  public static final int selector_sign_arrow_right_bg = 0x7f080471;
  
  public static final int selector_yuren_cb = 0x7f080472;
  
  public static final int selector_yuren_nike = 0x7f080473;
  
  public static final int setting_icon_off = 0x7f080474;
  
  public static final int setting_icon_on = 0x7f080475;
  
  public static final int shadow = 0x7f080476;
  
  public static final int shape_circle_gray = 0x7f080477;
  
  public static final int shape_circle_green = 0x7f080478;
  
  public static final int shape_circle_orange = 0x7f080479;
  
  public static final int shape_circle_red = 0x7f08047a;
  
  public static final int shape_corner = 0x7f08047b;
  
  public static final int shape_custom_orange_bg = 0x7f08047c;
  
  public static final int shape_day_sign_button = 0x7f08047d;
  
  public static final int shape_day_sign_button_over = 0x7f08047e;
  
  public static final int shape_dialog_bg = 0x7f08047f;
  
  public static final int shape_pop_gray_bg = 0x7f080480;
  
  public static final int shape_round = 0x7f080481;
  
  public static final int shape_text_bggreen = 0x7f080482;
  
  public static final int shape_text_kuang = 0x7f080483;
  
  public static final int shape_weizuo = 0x7f080484;
  
  public static final int shape_white = 0x7f080485;
  
  public static final int shape_yuan = 0x7f080486;
  
  public static final int shop_car_bg = 0x7f080487;
  
  public static final int shop_dialog = 0x7f080488;
  
  public static final int shoushi1 = 0x7f080489;
  
  public static final int shoushi2 = 0x7f08048a;
  
  public static final int show_head_icon = 0x7f08048b;
  
  public static final int show_netline_icon = 0x7f08048c;
  
  public static final int show_teacher_icon = 0x7f08048d;
  
  public static final int showchatlogo = 0x7f08048e;
  
  public static final int shuzi1 = 0x7f08048f;
  
  public static final int shuzi2 = 0x7f080490;
  
  /**
   * sign_banner (0x7f080491), its sign_banner_ variants (0x7f080492 to 0x7f080494), then
   * sign_bannner_chair (0x7f080495). The names are used as they stand; the fifth character after
   * the prefix, 'e' against 'n', decides the order.
   */
  public static final int sign_banner = 0x7f080491;
  
  public static final int sign_banner_bench = 0x7f080492;
  
  public static final int sign_banner_sofa = 0x7f080493;
  
  public static final int sign_banner_stand = 0x7f080494;
  
  public static final int sign_bannner_chair = 0x7f080495;
  
  public static final int sign_bench = 0x7f080496;
  
  public static final int sign_btn_normal = 0x7f080497;
  
  public static final int sign_btn_press = 0x7f080498;
  
  public static final int sign_btn_selector = 0x7f080499;
  
  public static final int sign_chair = 0x7f08049a;
  
  public static final int sign_history_btn_hight = 0x7f08049b;
  
  public static final int sign_history_btn_normal = 0x7f08049c;
  
  public static final int sign_history_btn_select = 0x7f08049d;
  
  public static final int sign_mybench = 0x7f08049e;
  
  public static final int sign_mychair = 0x7f08049f;
  
  public static final int sign_mysofa = 0x7f0804a0;
  
  public static final int sign_mystand = 0x7f0804a1;
  
  public static final int sign_name_normal = 0x7f0804a2;
  
  public static final int sign_name_press = 0x7f0804a3;
  
  public static final int sign_sofa = 0x7f0804a4;
  
  public static final int sign_stand = 0x7f0804a5;
  
  public static final int sign_toast_delete = 0x7f0804a6;
  
  public static final int sign_toast_voice_selecter = 0x7f0804a7;
  
  public static final int sign_voice_cancel = 0x7f0804a8;
  
  public static final int sign_voice_cancel_highlite = 0x7f0804a9;
  
  public static final int sign_voice_highlight = 0x7f0804aa;
  
  public static final int sign_voice_normal = 0x7f0804ab;
  
  public static final int signinsuccess_noarrival = 0x7f0804ac;
  
  public static final int sk_icon_gd_n = 0x7f0804ad;
  
  public static final int sk_icon_gd_p = 0x7f0804ae;
  
  public static final int sk_icon_qd_n = 0x7f0804af;
  
  public static final int sk_icon_qd_p = 0x7f0804b0;
  
  public static final int sk_icon_stc_n = 0x7f0804b1;
  
  public static final int sk_icon_stc_p = 0x7f0804b2;
  
  public static final int sousuo = 0x7f0804b3;
  
  public static final int speed_bg = 0x7f0804b4;
  
  public static final int speed_normal_bg = 0x7f0804b5;
  
  public static final int speed_pressed_bg = 0x7f0804b6;
  
  public static final int splash = 0x7f0804b7;
  
  public static final int splash_logo = 0x7f0804b8;
  
  public static final int spread_arrow_highlight = 0x7f0804b9;
  
  public static final int spread_arrow_normal = 0x7f0804ba;
  
  public static final int start = 0x7f0804bb;
  
  public static final int start_exam_btn_selector = 0x7f0804bc;
  
  public static final int stc_add_new_n = 0x7f0804bd;
  
  public static final int stc_add_new_p = 0x7f0804be;
  
  public static final int stcs_circle_bg = 0x7f0804bf;
  
  public static final int stcs_circle_deep = 0x7f0804c0;
  
  public static final int stcs_circle_shallow = 0x7f0804c1;
  
  public static final int student_homepage_banner_item_bg = 0x7f0804c2;
  
  public static final int submitbtn = 0x7f0804c3;
  
  public static final int subscribe_item_bg = 0x7f0804c4;
  
  public static final int suijitiwen_allert = 0x7f0804c5;
  
  public static final int suijitiwen_icon = 0x7f0804c6;
  
  public static final int suijitiwen_yaoyiyao_icon = 0x7f0804c7;
  
  public static final int suitangceshi_filter = 0x7f0804c8;
  
  public static final int sy_btn_dk = 0x7f0804c9;
  
  public static final int sy_btn_km = 0x7f0804ca;
  
  public static final int tab_btn_qiandao_n = 0x7f0804cb;
  
  public static final int tab_selector = 0x7f0804cc;
  
  public static final int tab_shangke = 0x7f0804cd;
  
  public static final int tab_shangke_gray = 0x7f0804ce;
  
  public static final int tanhao = 0x7f0804cf;
  
  public static final int task_btn_df = 0x7f0804d0;
  
  public static final int task_btn_jzy = 0x7f0804d1;
  
  public static final int task_btn_ksqd = 0x7f0804d2;
  
  public static final int task_btn_pf = 0x7f0804d3;
  
  public static final int task_btn_wyqj = 0x7f0804d4;
  
  public static final int task_btn_xshp = 0x7f0804d5;
  
  public static final int task_list_delete_icon = 0x7f0804d6;
  
  public static final int task_list_detail_icon = 0x7f0804d7;
  
  public static final int task_list_icon_hd = 0x7f0804d8;
  
  public static final int task_list_icon_qt = 0x7f0804d9;
  
  public static final int task_list_icon_zy = 0x7f0804da;
  
  public static final int task_list_result_icon = 0x7f0804db;
  
  public static final int task_search_bg = 0x7f0804dc;
  
  public static final int task_statu_bg_gray = 0x7f0804dd;
  
  public static final int task_statu_bg_green = 0x7f0804de;
  
  public static final int task_statu_bg_pink = 0x7f0804df;
  
  public static final int task_statu_bg_red = 0x7f0804e0;
  
  public static final int teafengzhi = 0x7f0804e1;
  
  public static final int teakecheng = 0x7f0804e2;
  
  public static final int teakewaihuodong = 0x7f0804e3;
  
  public static final int teashangke = 0x7f0804e4;
  
  public static final int teashuju = 0x7f0804e5;
  
  public static final int teaxiaoxi = 0x7f0804e6;
  
  public static final int teazhibo = 0x7f0804e7;
  
  public static final int test = 0x7f0804e8;
  
  public static final int thead_bg = 0x7f0804e9;
  
  public static final int third = 0x7f0804ea;
  
  public static final int third_pressed = 0x7f0804eb;
  
  public static final int three_points = 0x7f0804ec;
  
  public static final int threetiao = 0x7f0804ed;
  
  public static final int thumb = 0x7f0804ee;
  
  public static final int thumb_small = 0x7f0804ef;
  
  public static final int time_select_bg = 0x7f0804f0;
  
  public static final int title_bar = 0x7f0804f1;
  
  public static final int title_btn_right = 0x7f0804f2;
  
  public static final int title_close_button = 0x7f0804f3;
  
  public static final int title_close_normal = 0x7f0804f4;
  
  public static final int title_close_pressed = 0x7f0804f5;
  
  public static final int title_custom_selector = 0x7f0804f6;
  
  public static final int title_customerservicecenter_normal = 0x7f0804f7;
  
  public static final int title_customerservicecenter_pressed = 0x7f0804f8;
  
  public static final int title_new_message = 0x7f0804f9;
  
  public static final int toast_background = 0x7f0804fa;
  
  public static final int toast_lock_shape = 0x7f0804fb;
  
  public static final int tooltip_frame_dark = 0x7f0804fc;
  
  public static final int tooltip_frame_light = 0x7f0804fd;
  
  public static final int tranimage = 0x7f0804fe;
  
  public static final int transparent_background = 0x7f0804ff;
  
  public static final int tv_bg_radius_7 = 0x7f080500;
  
  public static final int twohands = 0x7f080501;
  
  public static final int twotiao = 0x7f080502;
  
  public static final int tymc = 0x7f080503;
  
  public static final int undo = 0x7f080504;
  
  public static final int undo_status = 0x7f080505;
  
  public static final int undo_status_selector = 0x7f080506;
  
  public static final int unlock_normal = 0x7f080507;
  
  public static final int unlock_pressed = 0x7f080508;
  
  public static final int update_app_info_bg = 0x7f080509;
  
  public static final int update_version_bg = 0x7f08050a;
  
  public static final int upload_img_highlight = 0x7f08050b;
  
  public static final int upload_img_normal = 0x7f08050c;
  
  public static final int video_back = 0x7f08050d;
  
  public static final int video_back_new = 0x7f08050e;
  
  public static final int video_background_color = 0x7f08050f;
  
  public static final int video_btn_sc_normal = 0x7f080510;
  
  public static final int video_btn_zj_highlight = 0x7f080511;
  
  public static final int video_btn_zj_normal = 0x7f080512;
  
  public static final int video_btn_zs_highlight = 0x7f080513;
  
  public static final int video_btn_zs_normal = 0x7f080514;
  
  public static final int video_ic_full_nor = 0x7f080515;
  
  public static final int video_ic_full_small = 0x7f080516;
  
  public static final int video_icon_full = 0x7f080517;
  
  public static final int video_img = 0x7f080518;
  
  public static final int videofold = 0x7f080519;
  
  public static final int videoopen = 0x7f08051a;
  
  public static final int virtual_line = 0x7f08051b;
  
  public static final int vline = 0x7f08051c;
  
  public static final int voice_rcd_btn = 0x7f08051d;
  
  public static final int voice_rcd_btn_nor = 0x7f08051e;
  
  public static final int voice_rcd_btn_press = 0x7f08051f;
  
  public static final int voice_rcd_btn_pressed = 0x7f080520;
  
  public static final int voice_rcd_hint = 0x7f080521;
  
  public static final int voice_rcd_hint_bg = 0x7f080522;
  
  public static final int vote = 0x7f080523;
  
  public static final int warnlogo = 0x7f080524;
  
  public static final int web_loading_progress = 0x7f080525;
  
  public static final int webcast_orange_bg_180 = 0x7f080526;
  
  public static final int webcast_red_bg_180 = 0x7f080527;
  
  public static final int week_down_hight = 0x7f080528;
  
  public static final int week_down_normal = 0x7f080529;
  
  public static final int week_down_selector = 0x7f08052a;
  
  public static final int week_help_down_img = 0x7f08052b;
  
  public static final int week_help_down_text = 0x7f08052c;
  
  public static final int week_help_right_img = 0x7f08052d;
  
  public static final int week_help_right_text = 0x7f08052e;
  
  public static final int week_help_up_img = 0x7f08052f;
  
  public static final int week_help_up_text = 0x7f080530;
  
  /**
   * week_icon1 to week_icon7 span 0x7f080531 to 0x7f080537.
   */
  public static final int week_icon1 = 0x7f080531;
  
  public static final int week_icon2 = 0x7f080532;
  
  public static final int week_icon3 = 0x7f080533;
  
  public static final int week_icon4 = 0x7f080534;
  
  public static final int week_icon5 = 0x7f080535;
  
  public static final int week_icon6 = 0x7f080536;
  
  public static final int week_icon7 = 0x7f080537;
  
  public static final int week_selecting = 0x7f080538;
  
  public static final int week_unselect = 0x7f080539;
  
  public static final int week_up_hight = 0x7f08053a;
  
  public static final int week_up_normal = 0x7f08053b;
  
  public static final int week_up_selector = 0x7f08053c;
  
  public static final int welcome = 0x7f08053d;
  
  public static final int whatsnew_btn_normal = 0x7f08053e;
  
  public static final int whatsnew_btn_pressed = 0x7f08053f;
  
  public static final int wheel_bg = 0x7f080540;
  
  public static final int white_arc_drawable = 0x7f080541;
  
  public static final int white_bg = 0x7f080542;
  
  /**
   * wifi (0x7f080543) precedes wifi1 and wifi2 (0x7f080544, 0x7f080545) because a shorter prefix
   * sorts first.
   */
  public static final int wifi = 0x7f080543;
  
  public static final int wifi1 = 0x7f080544;
  
  public static final int wifi2 = 0x7f080545;
  
  public static final int wode_icon_ctj = 0x7f080546;
  
  public static final int wode_icon_dzs = 0x7f080547;
  
  public static final int wode_icon_fx = 0x7f080548;
  
  public static final int wode_icon_gghp = 0x7f080549;
  
  public static final int wode_icon_gywm = 0x7f08054a;
  
  public static final int wode_icon_jcgx = 0x7f08054b;
  
  public static final int wode_icon_scct = 0x7f08054c;
  
  public static final int wode_icon_sz = 0x7f08054d;
  
  public static final int wode_icon_wtfk = 0x7f08054e;
  
  public static final int word_input = 0x7f08054f;
  
  public static final int x5web_progress_bg = 0x7f080550;
  
  public static final int xinjianwenjuan_alert_add = 0x7f080551;
  
  public static final int xlistview_arrow = 0x7f080552;
  
  public static final int xlistview_arrow1 = 0x7f080553;
  
  public static final int xueshengduan_bg = 0x7f080554;
  
  public static final int xueshengduan_dot = 0x7f080555;
  
  public static final int xueshengduan_label = 0x7f080556;
  
  public static final int xueshengduan_like = 0x7f080557;
  
  public static final int xueshengduan_like2 = 0x7f080558;
  
  public static final int xueshengduan_top = 0x7f080559;
  
  public static final int xx_fwh_image_mr = 0x7f08055a;
  
  public static final int yellow_bg_corner = 0x7f08055b;
  
  public static final int yellow_btn_background = 0x7f08055c;
  
  public static final int zhangketab_btn_db_n = 0x7f08055d;
  
  public static final int zhangketab_btn_skk_s = 0x7f08055e;
  
  /**
   * zhibo_tab_btn_zb_n (0x7f08055f) comes before zhibotab_btn_zb_s (0x7f080560) because '_' ranks
   * below 't'.
   */
  public static final int zhibo_tab_btn_zb_n = 0x7f08055f;
  
  public static final int zhibotab_btn_zb_s = 0x7f080560;
  
  public static final int ziyuanhuodongku_search = 0x7f080561;
  
  /**
   * Last and highest value, 0x7f080562. Every value in the class is distinct, so any subset can
   * serve as case labels in one switch statement without a duplicate-label compile error. All of
   * them stay below 0x80000000, so each is a positive int.
   */
  public static final int ziyuanhuodongku_searchicon = 0x7f080562;
  
  /**
   * Private, so the only way to use the class is through its static fields. Nothing outside it can
   * call new R$drawable().
   */
  private R$drawable() {}
}
