/*
 * Maps each listed name to a fixed int that other classes read as R$layout.<name>. The class keeps
 * no mutable state and offers no methods, only public static fields and a private constructor.
 * Values start at 0x7f0b0000 and rise by exactly one per field in the order written, ending at
 * 0x7f0b0300, so 769 fields carry 769 distinct numbers. Names are listed in character-code order,
 * and that order fixes each field's number. Each field is a static final int set from a literal,
 * so Java treats it as a constant variable and inlines its number wherever it is read.
 */
package com.obdera.yuanjian;

/**
 * 自动生成的资源实类
 */
public final class R$layout {
  /**
   * Starts the sequence at 0x7f0b0000, which is 2,131,427,328 in decimal, so this field sits at
   * position 0. Subtracting this base from any field gives that field's position, because the low
   * sixteen bits grow by one per field in the order written. The leading hex digit is 7, so the
   * sign bit is clear. This value, like every later one up to 0x7f0b0300, is therefore a positive
   * int well below Integer.MAX_VALUE of 2,147,483,647, and the subtraction cannot overflow.
   */
  public static final int abc_action_bar_title_item=0x7f0b0000;

  public static final int abc_action_bar_up_container=0x7f0b0001;

  public static final int abc_action_menu_item_layout=0x7f0b0002;

  public static final int abc_action_menu_layout=0x7f0b0003;

  public static final int abc_action_mode_bar=0x7f0b0004;

  public static final int abc_action_mode_close_item_material=0x7f0b0005;

  public static final int abc_activity_chooser_view=0x7f0b0006;

  public static final int abc_activity_chooser_view_list_item=0x7f0b0007;

  public static final int abc_alert_dialog_button_bar_material=0x7f0b0008;

  public static final int abc_alert_dialog_material=0x7f0b0009;

  /**
   * Crosses from 0x7f0b0009 to 0x7f0b000a, the first value whose low digit is a hex letter. Read
   * as positions, the previous field is 9 and this one is 10, so the one-step increment still
   * holds. Later values such as 0x7f0b001a for abc_tooltip work the same way and give position 26.
   */
  public static final int abc_alert_dialog_title_material=0x7f0b000a;

  public static final int abc_dialog_title_material=0x7f0b000b;

  public static final int abc_expanded_menu_layout=0x7f0b000c;

  public static final int abc_list_menu_item_checkbox=0x7f0b000d;

  public static final int abc_list_menu_item_icon=0x7f0b000e;

  public static final int abc_list_menu_item_layout=0x7f0b000f;

  public static final int abc_list_menu_item_radio=0x7f0b0010;

  public static final int abc_popup_menu_header_item_layout=0x7f0b0011;

  public static final int abc_popup_menu_item_layout=0x7f0b0012;

  public static final int abc_screen_content_include=0x7f0b0013;

  public static final int abc_screen_simple=0x7f0b0014;

  public static final int abc_screen_simple_overlay_action_mode=0x7f0b0015;

  public static final int abc_screen_toolbar=0x7f0b0016;

  public static final int abc_search_dropdown_item_icons_2line=0x7f0b0017;

  public static final int abc_search_view=0x7f0b0018;

  public static final int abc_select_dialog_material=0x7f0b0019;

  public static final int abc_tooltip=0x7f0b001a;

  /**
   * Every act_ name comes after every abc_ name because the list is ordered by raw character
   * codes, and at the second character 'b' (98) precedes 'c' (99). This field holds 0x7f0b001b.
   * Subtracting the base 0x7f0b0000 leaves 0x1b, which is 1 × 16 + 11 = 27, so exactly 27 fields
   * are listed above it.
   */
  public static final int act_action_doing=0x7f0b001b;

  public static final int act_advert_web=0x7f0b001c;

  public static final int act_brain_storm=0x7f0b001d;

  public static final int act_brain_storm1=0x7f0b001e;

  public static final int act_brain_storm_topic_detail=0x7f0b001f;

  public static final int act_create_taskcontent=0x7f0b0020;

  public static final int act_demo=0x7f0b0021;

  public static final int act_exam_createpaper=0x7f0b0022;

  public static final int act_exam_knowledgepoint=0x7f0b0023;

  public static final int act_exam_send=0x7f0b0024;

  public static final int act_faq_detail_new_item=0x7f0b0025;

  public static final int act_faq_detail_new_ques_item=0x7f0b0026;

  public static final int act_faq_tea=0x7f0b0027;

  public static final int act_faq_tea_detail=0x7f0b0028;

  public static final int act_faq_tea_person=0x7f0b0029;

  public static final int act_group_student_list=0x7f0b002a;

  public static final int act_grouptask_comment_list=0x7f0b002b;

  public static final int act_help_web=0x7f0b002c;

  public static final int act_homework_list=0x7f0b002d;

  public static final int act_homework_record_list=0x7f0b002e;

  public static final int act_lessons_detail=0x7f0b002f;

  public static final int act_other_task_result=0x7f0b0030;

  public static final int act_paper_question_child_item=0x7f0b0031;

  public static final int act_paper_question_item=0x7f0b0032;

  public static final int act_paper_question_list=0x7f0b0033;

  public static final int act_pay_myorder=0x7f0b0034;

  public static final int act_random_ask=0x7f0b0035;

  public static final int act_random_ask1=0x7f0b0036;

  public static final int act_resource_action_bank=0x7f0b0037;

  public static final int act_resource_task_result=0x7f0b0038;

  public static final int act_roster_student_list=0x7f0b0039;

  public static final int act_send_assignment=0x7f0b003a;

  public static final int act_signtype=0x7f0b003b;

  public static final int act_socket_close=0x7f0b003c;

  public static final int act_startvideo=0x7f0b003d;

  public static final int act_statistic_web=0x7f0b003e;

  public static final int act_student_homework=0x7f0b003f;

  public static final int act_student_homework_item=0x7f0b0040;

  public static final int act_student_homework_item_second=0x7f0b0041;

  public static final int act_task_detail=0x7f0b0042;

  public static final int act_task_search_student_answer=0x7f0b0043;

  public static final int act_task_stu_submit_and_show_answer=0x7f0b0044;

  /**
   * Reading any of these fields does not trigger initialization of the class, because a reference
   * to a constant variable is resolved to its number at the use site. The class has no static
   * block, so the order of first access changes nothing. act_tea_panfen holds 0x7f0b0045, position
   * 4 × 16 + 5 = 69. act_tea_panfendown, the longer name, comes right after it at position 70.
   */
  public static final int act_tea_panfen=0x7f0b0045;

  public static final int act_tea_panfendown=0x7f0b0046;

  public static final int act_teacher_homework_item_second=0x7f0b0047;

  public static final int act_teacher_homework_new=0x7f0b0048;

  public static final int act_teacher_make_homework=0x7f0b0049;

  public static final int act_teacher_make_homework_pointer_item=0x7f0b004a;

  public static final int act_teacher_task=0x7f0b004b;

  public static final int act_vote_ask_start=0x7f0b004c;

  public static final int act_yuren_createtask=0x7f0b004d;

  public static final int act_yuren_createtaskcontent=0x7f0b004e;

  public static final int act_yuren_givepoint=0x7f0b004f;

  public static final int act_yuren_grouppoint=0x7f0b0050;

  public static final int act_yuren_homeworkpointlist=0x7f0b0051;

  public static final int act_yuren_jiaozuoyestu=0x7f0b0052;

  public static final int act_yuren_jiaozuoyetea=0x7f0b0053;

  public static final int act_yuren_kaoqin=0x7f0b0054;

  public static final int act_yuren_pointlist=0x7f0b0055;

  public static final int act_yuren_taskdetail=0x7f0b0056;

  public static final int act_yuren_tasklist=0x7f0b0057;

  public static final int act_yuren_taskmodule=0x7f0b0058;

  public static final int act_yuren_todo=0x7f0b0059;

  public static final int act_yuren_todosearch=0x7f0b005a;

  public static final int act_yuren_wodeqingjia=0x7f0b005b;

  public static final int act_yuren_woyaoqingjia=0x7f0b005c;

  /**
   * Sits before activity_act_gruop because the two names differ at the eighth character, where '_'
   * (95) ranks below 'y' (121). The ordering compares raw character codes, not words. This field's
   * value 0x7f0b005d is position 5 × 16 + 13 = 93. A name inserted near here must follow the same
   * comparison if numbering is to keep matching listing order.
   */
  public static final int activit_partake_student=0x7f0b005d;

  /**
   * Opens the run of activity_ names, holding 0x7f0b005e at position 94. The run ends at
   * activity_webview_x5, 0x7f0b00b4 at position 180, so it spans 180 − 94 + 1 = 87 fields. These
   * fields are contiguous only because sorting keeps a shared prefix together; the numbers
   * themselves carry no grouping.
   */
  public static final int activity_act_gruop=0x7f0b005e;

  public static final int activity_action_detail=0x7f0b005f;

  public static final int activity_add_group_members=0x7f0b0060;

  public static final int activity_add_task=0x7f0b0061;

  public static final int activity_allow_privacy_policy=0x7f0b0062;

  public static final int activity_award=0x7f0b0063;

  public static final int activity_back_ware_web_cast=0x7f0b0064;

  public static final int activity_baseweb_layout=0x7f0b0065;

  public static final int activity_calendar_task_detail=0x7f0b0066;

  public static final int activity_camera=0x7f0b0067;

  public static final int activity_chapter_webcast=0x7f0b0068;

  public static final int activity_course_student=0x7f0b0069;

  public static final int activity_course_student_copy=0x7f0b006a;

  public static final int activity_create_activity=0x7f0b006b;

  public static final int activity_create_homework=0x7f0b006c;

  public static final int activity_cretate_message=0x7f0b006d;

  public static final int activity_curriculum=0x7f0b006e;

  public static final int activity_curriculum_home=0x7f0b006f;

  public static final int activity_dai_ban_list=0x7f0b0070;

  public static final int activity_dailog_layout=0x7f0b0071;

  public static final int activity_data_statistics=0x7f0b0072;

  public static final int activity_data_statistics_teacher=0x7f0b0073;

  public static final int activity_detail=0x7f0b0074;

  public static final int activity_detail_web_cast=0x7f0b0075;

  public static final int activity_do_question=0x7f0b0076;

  public static final int activity_do_question1=0x7f0b0077;

  public static final int activity_download_video_layout_new=0x7f0b0078;

  public static final int activity_ducu=0x7f0b0079;

  public static final int activity_edit_activity=0x7f0b007a;

  public static final int activity_educate_gesture_sign=0x7f0b007b;

  public static final int activity_educate_number_sign=0x7f0b007c;

  public static final int activity_exam_web=0x7f0b007d;

  public static final int activity_expand=0x7f0b007e;

  public static final int activity_extracurricular_detail=0x7f0b007f;

  public static final int activity_extracurricular_list=0x7f0b0080;

  public static final int activity_extracurricular_list_detail=0x7f0b0081;

  public static final int activity_file_display=0x7f0b0082;

  public static final int activity_file_display_web=0x7f0b0083;

  public static final int activity_gesture_sign=0x7f0b0084;

  public static final int activity_group_answer_content=0x7f0b0085;

  public static final int activity_group_setting=0x7f0b0086;

  public static final int activity_group_task=0x7f0b0087;

  public static final int activity_group_task_select_group=0x7f0b0088;

  public static final int activity_group_task_student_repot=0x7f0b0089;

  public static final int activity_homework_detail=0x7f0b008a;

  public static final int activity_info_message=0x7f0b008b;

  public static final int activity_layout_download_video=0x7f0b008c;

  public static final int activity_lesson_test=0x7f0b008d;

  public static final int activity_live_web_cast=0x7f0b008e;

  /**
   * Holds 0x7f0b008f, position 8 × 16 + 15 = 143, or 2,131,427,471 in decimal. Code that writes
   * R$layout.activity_main gets that number inlined, because a static final int initialized from a
   * literal is a constant variable. Editing this literal therefore does not reach such code until
   * that code is rebuilt as well.
   */
  public static final int activity_main=0x7f0b008f;

  public static final int activity_mark=0x7f0b0090;

  public static final int activity_mark_info=0x7f0b0091;

  public static final int activity_message=0x7f0b0092;

  public static final int activity_new_educate=0x7f0b0093;

  public static final int activity_new_nrepare_lessons=0x7f0b0094;

  public static final int activity_number_sign=0x7f0b0095;

  public static final int activity_openpdf=0x7f0b0096;

  public static final int activity_pc_replay=0x7f0b0097;

  public static final int activity_photos=0x7f0b0098;

  public static final int activity_qr_show=0x7f0b0099;

  public static final int activity_repot_idea=0x7f0b009a;

  public static final int activity_resources_layout=0x7f0b009b;

  public static final int activity_scan_ibox=0x7f0b009c;

  public static final int activity_select_school=0x7f0b009d;

  public static final int activity_selfcourse=0x7f0b009e;

  public static final int activity_selfcourse_test=0x7f0b009f;

  public static final int activity_show_image=0x7f0b00a0;

  public static final int activity_show_picture=0x7f0b00a1;

  public static final int activity_sign_and_leave=0x7f0b00a2;

  public static final int activity_sign_rule=0x7f0b00a3;

  public static final int activity_start=0x7f0b00a4;

  public static final int activity_storm_sort=0x7f0b00a5;

  public static final int activity_student_add_group=0x7f0b00a6;

  public static final int activity_student_attendance=0x7f0b00a7;

  public static final int activity_student_exp=0x7f0b00a8;

  public static final int activity_student_extracurricular_detail=0x7f0b00a9;

  public static final int activity_student_extracurricular_list=0x7f0b00aa;

  public static final int activity_student_manage=0x7f0b00ab;

  public static final int activity_student_sign=0x7f0b00ac;

  public static final int activity_task_group_task=0x7f0b00ad;

  public static final int activity_tea_course=0x7f0b00ae;

  public static final int activity_tea_data=0x7f0b00af;

  public static final int activity_tea_go_lesson=0x7f0b00b0;

  public static final int activity_tea_prepare_course_list=0x7f0b00b1;

  public static final int activity_web=0x7f0b00b2;

  public static final int activity_web_layout=0x7f0b00b3;

  public static final int activity_webview_x5=0x7f0b00b4;

  /**
   * adapter_ names start here at 0x7f0b00b5, position 11 × 16 + 5 = 181, directly after
   * activity_webview_x5 at 0x7f0b00b4. The distance from the first field is 181 steps, matching
   * the 181 fields listed above. That match shows no number was skipped over that stretch.
   */
  public static final int adapter_attend_class=0x7f0b00b5;

  public static final int adapter_create_message_bj=0x7f0b00b6;

  public static final int adapter_create_message_bj_title=0x7f0b00b7;

  public static final int adapter_create_message_dialog=0x7f0b00b8;

  public static final int adapter_curriculum=0x7f0b00b9;

  public static final int adapter_curriculum_popuwin=0x7f0b00ba;

  public static final int adapter_curriculum_popuwin2=0x7f0b00bb;

  public static final int adapter_mark=0x7f0b00bc;

  public static final int adapter_mark_info=0x7f0b00bd;

  public static final int adapter_message=0x7f0b00be;

  public static final int adapter_message_info=0x7f0b00bf;

  public static final int adapter_message_info_detail=0x7f0b00c0;

  public static final int adapter_new_nrepare_lessons=0x7f0b00c1;

  public static final int adapter_option_item=0x7f0b00c2;

  public static final int adapter_ts_home_activity=0x7f0b00c3;

  public static final int adapter_ts_home_fragment=0x7f0b00c4;

  public static final int adapter_wrong_question=0x7f0b00c5;

  public static final int add_brainstorm_layout=0x7f0b00c6;

  public static final int add_group_edittext_dialog=0x7f0b00c7;

  public static final int add_group_layout=0x7f0b00c8;

  public static final int add_option_item=0x7f0b00c9;

  public static final int add_question_layout=0x7f0b00ca;

  public static final int add_vote_layout=0x7f0b00cb;

  public static final int album_activity_album=0x7f0b00cc;

  public static final int album_activity_toolbar_album=0x7f0b00cd;

  public static final int album_dialog_album_floder=0x7f0b00ce;

  public static final int album_dialog_album_preview=0x7f0b00cf;

  public static final int album_item_album_content_button=0x7f0b00d0;

  public static final int album_item_album_content_image=0x7f0b00d1;

  public static final int album_item_album_dialog_folder=0x7f0b00d2;

  public static final int answer_dialog=0x7f0b00d3;

  /**
   * From this field onward the initializers put spaces around '=', which changes nothing about the
   * value. The count continues unbroken at 0x7f0b00d4, position 13 × 16 + 4 = 212, one past
   * answer_dialog at 0x7f0b00d3.
   */
  public static final int app_start = 0x7f0b00d4;

  public static final int bar_scale = 0x7f0b00d5;

  public static final int bar_shfit = 0x7f0b00d6;

  public static final int bar_still = 0x7f0b00d7;

  /**
   * All values are distinct compile-time constants, so an int switch may use them as case labels,
   * and no two labels taken from this class collide. bool_option is 0x7f0b00d8, position 216.
   * check_option, seven fields later, is 0x7f0b00df, position 223, and the difference of 7 matches
   * the field count.
   */
  public static final int bool_option = 0x7f0b00d8;

  public static final int chat_layout = 0x7f0b00d9;

  public static final int chatting_item_msg_audio = 0x7f0b00da;

  public static final int chatting_item_msg_img_right = 0x7f0b00db;

  public static final int chatting_item_msg_text_left = 0x7f0b00dc;

  public static final int chatting_item_msg_text_right = 0x7f0b00dd;

  public static final int chatting_item_msg_video = 0x7f0b00de;

  public static final int check_option = 0x7f0b00df;

  public static final int choose_course_item_child = 0x7f0b00e0;

  public static final int choose_result_layout = 0x7f0b00e1;

  public static final int class_dialog_item = 0x7f0b00e2;

  public static final int class_dialog_layout = 0x7f0b00e3;

  public static final int class_right_pop = 0x7f0b00e4;

  public static final int class_right_pop_item = 0x7f0b00e5;

  public static final int class_teacher_activity = 0x7f0b00e6;

  public static final int class_teacher_item = 0x7f0b00e7;

  public static final int class_teacher_sign_statistic = 0x7f0b00e8;

  public static final int class_teacher_signin = 0x7f0b00e9;

  public static final int class_teacher_unsign = 0x7f0b00ea;

  public static final int class_teacher_unsing_item = 0x7f0b00eb;

  public static final int class_title_pop = 0x7f0b00ec;

  public static final int class_title_pop_item = 0x7f0b00ed;

  public static final int clock_layout = 0x7f0b00ee;

  public static final int common_layout = 0x7f0b00ef;

  public static final int common_oper_btn_layout = 0x7f0b00f0;

  public static final int content_main = 0x7f0b00f1;

  public static final int course_clock_item = 0x7f0b00f2;

  public static final int course_cware_item = 0x7f0b00f3;

  public static final int course_download_setting_dialog = 0x7f0b00f4;

  public static final int course_download_setting_layout = 0x7f0b00f5;

  public static final int course_download_video_item = 0x7f0b00f6;

  public static final int course_download_video_layout = 0x7f0b00f7;

  public static final int course_item = 0x7f0b00f8;

  public static final int course_layout = 0x7f0b00f9;

  public static final int course_tittle_bar = 0x7f0b00fa;

  public static final int course_week_item = 0x7f0b00fb;

  public static final int course_weeks_dialog = 0x7f0b00fc;

  public static final int cover_first_ts_home = 0x7f0b00fd;

  public static final int crop_image_view = 0x7f0b00fe;

  public static final int crop_layout = 0x7f0b00ff;

  /**
   * First value past crop_layout's 0x7f0b00ff, position 255. The low word rolls over to 0x0100,
   * position 256, carrying into the third hex digit. Nothing in the class limits positions to one
   * byte, so the numbering simply continues.
   */
  public static final int custom_aler_dialog = 0x7f0b0100;

  public static final int custom_date_picker = 0x7f0b0101;

  public static final int custom_download_brower_dialog = 0x7f0b0102;

  public static final int custom_download_failed_dialog = 0x7f0b0103;

  public static final int custom_download_wifi_dialog = 0x7f0b0104;

  public static final int custom_point_dialog = 0x7f0b0105;

  public static final int custom_progress_dialog = 0x7f0b0106;

  public static final int custom_title_bar = 0x7f0b0107;

  public static final int date_layout = 0x7f0b0108;

  public static final int definition_layout = 0x7f0b0109;

  /**
   * The design_ names form one contiguous run, from 0x7f0b010a at position 266 to
   * design_text_input_password_icon at 0x7f0b0117, position 279, which makes fourteen fields. They
   * sit together only because name sorting keeps a shared prefix together.
   */
  public static final int design_bottom_navigation_item = 0x7f0b010a;

  public static final int design_bottom_sheet_dialog = 0x7f0b010b;

  public static final int design_layout_snackbar = 0x7f0b010c;

  public static final int design_layout_snackbar_include = 0x7f0b010d;

  public static final int design_layout_tab_icon = 0x7f0b010e;

  public static final int design_layout_tab_text = 0x7f0b010f;

  public static final int design_menu_item_action_area = 0x7f0b0110;

  public static final int design_navigation_item = 0x7f0b0111;

  public static final int design_navigation_item_header = 0x7f0b0112;

  public static final int design_navigation_item_separator = 0x7f0b0113;

  public static final int design_navigation_item_subheader = 0x7f0b0114;

  public static final int design_navigation_menu = 0x7f0b0115;

  public static final int design_navigation_menu_item = 0x7f0b0116;

  public static final int design_text_input_password_icon = 0x7f0b0117;

  public static final int dialog_add_group = 0x7f0b0118;

  public static final int dialog_change_agree_status = 0x7f0b0119;

  public static final int dialog_change_question = 0x7f0b011a;

  public static final int dialog_change_status = 0x7f0b011b;

  public static final int dialog_class_layout = 0x7f0b011c;

  public static final int dialog_classchoose_layout = 0x7f0b011d;

  public static final int dialog_course_item = 0x7f0b011e;

  public static final int dialog_create_message = 0x7f0b011f;

  public static final int dialog_edit_group = 0x7f0b0120;

  public static final int dialog_edit_select_school = 0x7f0b0121;

  public static final int dialog_event_delete = 0x7f0b0122;

  public static final int dialog_events_choose = 0x7f0b0123;

  public static final int dialog_events_choose2 = 0x7f0b0124;

  public static final int dialog_exam_confim = 0x7f0b0125;

  public static final int dialog_goldcoins_desc = 0x7f0b0126;

  public static final int dialog_group_change = 0x7f0b0127;

  public static final int dialog_list = 0x7f0b0128;

  public static final int dialog_list_item = 0x7f0b0129;

  public static final int dialog_modify_score = 0x7f0b012a;

  public static final int dialog_move_group = 0x7f0b012b;

  public static final int dialog_next_noshow = 0x7f0b012c;

  public static final int dialog_nrepare_lessons = 0x7f0b012d;

  public static final int dialog_password_error_message = 0x7f0b012e;

  public static final int dialog_public_layout = 0x7f0b012f;

  public static final int dialog_student_sign = 0x7f0b0130;

  public static final int dialog_teacher_exam = 0x7f0b0131;

  public static final int dialog_teacher_homework = 0x7f0b0132;

  public static final int dialog_wrong_score = 0x7f0b0133;

  public static final int doc_img_pager1 = 0x7f0b0134;

  public static final int doc_layout = 0x7f0b0135;

  public static final int down_spread_component = 0x7f0b0136;

  /**
   * empty_list holds 0x7f0b0137, position 256 + 3 × 16 + 7 = 311. A lookup by name at run time,
   * such as Class.getField("empty_list").getInt(null), reads this class's current literal. A
   * direct source reference instead uses the number inlined when the reading code was built. The
   * two can disagree only after this literal changes and the reading code is not rebuilt.
   */
  public static final int empty_list = 0x7f0b0137;

  public static final int error_page_layout = 0x7f0b0138;

  public static final int eventinfo_item = 0x7f0b0139;

  public static final int exam_calc_activity = 0x7f0b013a;

  public static final int exam_footer_layout = 0x7f0b013b;

  public static final int exam_header_layout = 0x7f0b013c;

  public static final int exam_journalizing_activity = 0x7f0b013d;

  public static final int exam_opions_item = 0x7f0b013e;

  public static final int exam_opions_webview = 0x7f0b013f;

  public static final int exam_paper_activity = 0x7f0b0140;

  public static final int exam_paper_item2 = 0x7f0b0141;

  public static final int faq_camera_dialog = 0x7f0b0142;

  public static final int faq_container = 0x7f0b0143;

  public static final int faq_detail_ques_footview = 0x7f0b0144;

  public static final int faq_detail_ques_headview = 0x7f0b0145;

  public static final int faq_detail_ques_option = 0x7f0b0146;

  public static final int faq_from_item = 0x7f0b0147;

  public static final int faq_loading_dialog = 0x7f0b0148;

  public static final int faq_my_dialog = 0x7f0b0149;

  public static final int faq_point_list_item = 0x7f0b014a;

  public static final int faq_point_list_point_item = 0x7f0b014b;

  public static final int faq_save_question_layout = 0x7f0b014c;

  public static final int faq_scale = 0x7f0b014d;

  public static final int fenlu_result_item = 0x7f0b014e;

  public static final int float_layout = 0x7f0b014f;

  public static final int frag_no_content = 0x7f0b0150;

  /**
   * Comes before every fragment_ name because 'fragme_' and 'fragmen' differ at the seventh
   * character, where '_' (95) ranks below 'n' (110). Its value 0x7f0b0151 is position 256 + 5 × 16
   * + 1 = 337. fragment_course_download_video_layout therefore takes 338.
   */
  public static final int fragme_tsedit_home_gride_view = 0x7f0b0151;

  public static final int fragment_course_download_video_layout = 0x7f0b0152;

  public static final int fragment_curriculum = 0x7f0b0153;

  public static final int fragment_dai_ban_list = 0x7f0b0154;

  public static final int fragment_de_dou = 0x7f0b0155;

  public static final int fragment_fenlu_content = 0x7f0b0156;

  public static final int fragment_group_task_grad_dialog = 0x7f0b0157;

  public static final int fragment_list_web_cast = 0x7f0b0158;

  public static final int fragment_mark = 0x7f0b0159;

  public static final int fragment_message = 0x7f0b015a;

  public static final int fragment_page = 0x7f0b015b;

  public static final int fragment_position = 0x7f0b015c;

  public static final int fragment_question = 0x7f0b015d;

  public static final int fragment_question_answercard = 0x7f0b015e;

  public static final int fragment_solution_answercard = 0x7f0b015f;

  public static final int fragment_student_list = 0x7f0b0160;

  public static final int fragment_tea_course_bj = 0x7f0b0161;

  public static final int fragment_tea_course_fz = 0x7f0b0162;

  public static final int fragment_tea_prepare_course_list = 0x7f0b0163;

  public static final int fragment_ts_home = 0x7f0b0164;

  public static final int fragment_ts_home_lb = 0x7f0b0165;

  public static final int fragment_underway = 0x7f0b0166;

  public static final int fullscreen_image = 0x7f0b0167;

  public static final int fullscreen_video = 0x7f0b0168;

  public static final int handle_dialog_item = 0x7f0b0169;

  public static final int home_score_view = 0x7f0b016a;

  public static final int home_sence_brefore_class_layout = 0x7f0b016b;

  public static final int home_sence_class_subject_layout = 0x7f0b016c;

  public static final int home_sence_default_layout = 0x7f0b016d;

  public static final int home_sence_in_class_layout = 0x7f0b016e;

  public static final int home_sence_layout = 0x7f0b016f;

  public static final int home_sence_notice_layout = 0x7f0b0170;

  public static final int home_sence_remind_layout = 0x7f0b0171;

  public static final int home_sence_supervise_layout = 0x7f0b0172;

  public static final int home_sence_teacher_class = 0x7f0b0173;

  public static final int home_sence_teacher_class_before = 0x7f0b0174;

  public static final int home_sence_teacher_class_default = 0x7f0b0175;

  public static final int home_sence_teacher_class_in = 0x7f0b0176;

  /**
   * home_sence_teacher_class_in comes right before this one because a name that is a prefix of
   * another sorts first. The two hold 0x7f0b0176 and 0x7f0b0177, positions 374 and 375. The same
   * prefix rule puts home_sence_teacher_class before its _before, _default, _in and _ing variants.
   */
  public static final int home_sence_teacher_class_ing = 0x7f0b0177;

  public static final int homework_chapter_activity = 0x7f0b0178;

  public static final int homework_chapter_exam_activity = 0x7f0b0179;

  public static final int homework_chapter_item = 0x7f0b017a;

  public static final int homework_course_activity = 0x7f0b017b;

  public static final int homework_course_item = 0x7f0b017c;

  public static final int homework_error_pupview = 0x7f0b017d;

  public static final int homework_exam_footer_layout = 0x7f0b017e;

  public static final int homework_exam_header_layout = 0x7f0b017f;

  public static final int homework_exam_viewpager_item = 0x7f0b0180;

  public static final int homework_examination_layout = 0x7f0b0181;

  public static final int homework_pop_share = 0x7f0b0182;

  public static final int homework_questionlist_item = 0x7f0b0183;

  public static final int homework_questionlist_layout = 0x7f0b0184;

  public static final int img_preview = 0x7f0b0185;

  public static final int img_scale = 0x7f0b0186;

  public static final int in_test_layout = 0x7f0b0187;

  public static final int include_is_open = 0x7f0b0188;

  /**
   * Opens the largest block sharing one prefix, the item_ names, at 0x7f0b0189, position 256 + 8 ×
   * 16 + 9 = 393. The block ends at item_yuren_todo, 0x7f0b01d6, position 470, so it holds 470 −
   * 393 + 1 = 78 fields.
   */
  public static final int item_accessory_show = 0x7f0b0189;

  public static final int item_activity_edit = 0x7f0b018a;

  public static final int item_add_accessory = 0x7f0b018b;

  public static final int item_add_group_pop_window = 0x7f0b018c;

  public static final int item_add_task_child = 0x7f0b018d;

  public static final int item_add_task_list = 0x7f0b018e;

  public static final int item_alltask_fragment_list = 0x7f0b018f;

  public static final int item_back_webcast = 0x7f0b0190;

  public static final int item_btnlist = 0x7f0b0191;

  public static final int item_calendar_task_detail = 0x7f0b0192;

  public static final int item_center_popup_window = 0x7f0b0193;

  public static final int item_choose_class = 0x7f0b0194;

  public static final int item_choose_course = 0x7f0b0195;

  public static final int item_choose_group_members = 0x7f0b0196;

  public static final int item_current_task_list = 0x7f0b0197;

  public static final int item_dialog_list = 0x7f0b0198;

  public static final int item_dialog_list_item = 0x7f0b0199;

  public static final int item_emoji = 0x7f0b019a;

  public static final int item_exam_examstu = 0x7f0b019b;

  public static final int item_exam_examtea = 0x7f0b019c;

  public static final int item_expand_recyclerview = 0x7f0b019d;

  public static final int item_expend_child = 0x7f0b019e;

  public static final int item_expend_group = 0x7f0b019f;

  public static final int item_extracurricular_list = 0x7f0b01a0;

  public static final int item_faq_faqtea = 0x7f0b01a1;

  public static final int item_faqtea_detail = 0x7f0b01a2;

  public static final int item_fenzu_mark = 0x7f0b01a3;

  public static final int item_grid_album = 0x7f0b01a4;

  public static final int item_grid_edit_home = 0x7f0b01a5;

  public static final int item_group_comment_list = 0x7f0b01a6;

  public static final int item_group_comment_reply = 0x7f0b01a7;

  public static final int item_group_setting_view = 0x7f0b01a8;

  public static final int item_gt_grup_stu_change_group = 0x7f0b01a9;

  public static final int item_haveover_fragment_list = 0x7f0b01aa;

  public static final int item_homework_knowpoint_child = 0x7f0b01ab;

  public static final int item_homework_record = 0x7f0b01ac;

  /**
   * Follows item_homework_record because "homewo" and "homewr" differ at the sixth letter, where
   * 'o' (111) precedes 'r' (114). Names are compared as written. This field's value 0x7f0b01ad is
   * position 256 + 10 × 16 + 13 = 429.
   */
  public static final int item_homewrok_list = 0x7f0b01ad;

  public static final int item_knowpoint_child = 0x7f0b01ae;

  public static final int item_knowpoint_group = 0x7f0b01af;

  public static final int item_kqyx = 0x7f0b01b0;

  public static final int item_layout_lessons_list = 0x7f0b01b1;

  public static final int item_list_album = 0x7f0b01b2;

  public static final int item_liveplayer_list = 0x7f0b01b3;

  public static final int item_lv_data_teacher = 0x7f0b01b4;

  public static final int item_lv_exam_teacher = 0x7f0b01b5;

  public static final int item_lv_go_lesson = 0x7f0b01b6;

  public static final int item_lv_homework_teacher = 0x7f0b01b7;

  public static final int item_lv_homework_teacher2 = 0x7f0b01b8;

  public static final int item_lv_web_cast = 0x7f0b01b9;

  public static final int item_nostart_fragment_list = 0x7f0b01ba;

  public static final int item_pay_getorder = 0x7f0b01bb;

  public static final int item_photo = 0x7f0b01bc;

  public static final int item_resource_action_bank = 0x7f0b01bd;

  public static final int item_select_school = 0x7f0b01be;

  public static final int item_self_course_list = 0x7f0b01bf;

  public static final int item_sign_and_leave_view = 0x7f0b01c0;

  public static final int item_simple_question = 0x7f0b01c1;

  public static final int item_storm_sort = 0x7f0b01c2;

  public static final int item_storm_student_post = 0x7f0b01c3;

  public static final int item_student_add_group_child = 0x7f0b01c4;

  public static final int item_student_add_group_farther = 0x7f0b01c5;

  public static final int item_student_award_farther = 0x7f0b01c6;

  public static final int item_student_extracurricular_list = 0x7f0b01c7;

  public static final int item_student_list = 0x7f0b01c8;

  public static final int item_student_list_vote_ask = 0x7f0b01c9;

  public static final int item_student_manager_child = 0x7f0b01ca;

  public static final int item_student_manager_farther = 0x7f0b01cb;

  public static final int item_task_list_resource = 0x7f0b01cc;

  public static final int item_task_result_list = 0x7f0b01cd;

  public static final int item_task_result_student_partke = 0x7f0b01ce;

  public static final int item_underway_fragment_list = 0x7f0b01cf;

  public static final int item_yuren_homeworkpointlist = 0x7f0b01d0;

  public static final int item_yuren_jiaozuoye = 0x7f0b01d1;

  public static final int item_yuren_listpoint = 0x7f0b01d2;

  public static final int item_yuren_listpoint2 = 0x7f0b01d3;

  public static final int item_yuren_tasklist = 0x7f0b01d4;

  public static final int item_yuren_taskmodule = 0x7f0b01d5;

  public static final int item_yuren_todo = 0x7f0b01d6;

  /**
   * jpush_ names run from 0x7f0b01d7, position 471, to jpush_webview_layout at 0x7f0b01e0,
   * position 480, ten fields in all. Renaming any field here or elsewhere stops code that names it
   * from compiling. Reordering lines without renumbering them would leave values out of step with
   * listing order.
   */
  public static final int jpush_board_view = 0x7f0b01d7;

  public static final int jpush_fragment_list = 0x7f0b01d8;

  public static final int jpush_item_pop_share = 0x7f0b01d9;

  public static final int jpush_msg_detail = 0x7f0b01da;

  public static final int jpush_msg_list = 0x7f0b01db;

  public static final int jpush_msg_list_item = 0x7f0b01dc;

  public static final int jpush_msg_title = 0x7f0b01dd;

  public static final int jpush_popwin_layout = 0x7f0b01de;

  public static final int jpush_title_bar = 0x7f0b01df;

  public static final int jpush_webview_layout = 0x7f0b01e0;

  public static final int layout_albums = 0x7f0b01e1;

  public static final int layout_bottom_tea_course_detail = 0x7f0b01e2;

  public static final int layout_menu = 0x7f0b01e3;

  public static final int layout_photos = 0x7f0b01e4;

  public static final int lesson_info_layout = 0x7f0b01e5;

  public static final int lesson_info_layout2 = 0x7f0b01e6;

  public static final int lesson_item = 0x7f0b01e7;

  public static final int lesson_prepare_item = 0x7f0b01e8;

  public static final int lesson_reset_layout = 0x7f0b01e9;

  public static final int lesson_save_layout = 0x7f0b01ea;

  public static final int lib_update_app_dialog = 0x7f0b01eb;

  public static final int live_landscape_bottom_layout = 0x7f0b01ec;

  public static final int live_landscape_top_layout = 0x7f0b01ed;

  public static final int live_pc_landscape_layout = 0x7f0b01ee;

  public static final int live_pc_portrait_msg_layout = 0x7f0b01ef;

  public static final int live_pc_portrait_play_layout = 0x7f0b01f0;

  public static final int live_portrait_chat_layout = 0x7f0b01f1;

  public static final int live_portrait_chat_single_other = 0x7f0b01f2;

  public static final int live_portrait_chat_single_self = 0x7f0b01f3;

  public static final int live_portrait_doc_layout = 0x7f0b01f4;

  public static final int live_portrait_intro_layout = 0x7f0b01f5;

  public static final int live_portrait_qa_layout = 0x7f0b01f6;

  public static final int live_protrait_system_broadcast = 0x7f0b01f7;

  public static final int live_source_landscape_layout = 0x7f0b01f8;

  public static final int live_source_pc_landscape_layout = 0x7f0b01f9;

  public static final int load_progress_layout = 0x7f0b01fa;

  public static final int loading_layout = 0x7f0b01fb;

  public static final int lock_toast_layout = 0x7f0b01fc;

  public static final int lv_pop_tea_course = 0x7f0b01fd;

  public static final int main_scene = 0x7f0b01fe;

  public static final int mediacontroller = 0x7f0b01ff;

  /**
   * The low word reaches 0x0200 here, position 512, one past mediacontroller at 0x7f0b01ff,
   * position 511. The whole table stays between 0x7f0b0000 and 0x7f0b0300, so the upper sixteen
   * bits, 0x7f0b, are the same for every field.
   */
  public static final int menu_popup_window = 0x7f0b0200;

  public static final int merge_student_sign_fourth = 0x7f0b0201;

  public static final int merge_student_sign_second = 0x7f0b0202;

  public static final int merge_student_sign_third = 0x7f0b0203;

  public static final int mistake_chapter_item = 0x7f0b0204;

  public static final int mistake_listview_activity = 0x7f0b0205;

  public static final int modify_item = 0x7f0b0206;

  public static final int my_suitangce_activity = 0x7f0b0207;

  public static final int name_list_popup = 0x7f0b0208;

  public static final int navigation_bar = 0x7f0b0209;

  public static final int navigation_bar_singn_teacher = 0x7f0b020a;

  public static final int netchange_layout = 0x7f0b020b;

  public static final int netline_item = 0x7f0b020c;

  public static final int netline_item_btn = 0x7f0b020d;

  public static final int new_suitangce_activity = 0x7f0b020e;

  public static final int no_data_layout = 0x7f0b020f;

  public static final int no_net_layout = 0x7f0b0210;

  public static final int notice_dialog = 0x7f0b0211;

  public static final int notice_layout = 0x7f0b0212;

  public static final int notifi_layout = 0x7f0b0213;

  /**
   * Subtracting two values gives the number of steps between their fields.
   * notification_template_part_time at 0x7f0b0222 minus this field's 0x7f0b0214 is 0xe, so the two
   * fields are fourteen steps apart, or fifteen fields counting both ends.
   * notification_action_tombstone follows this field because the shorter name is its prefix.
   */
  public static final int notification_action = 0x7f0b0214;

  public static final int notification_action_tombstone = 0x7f0b0215;

  public static final int notification_media_action = 0x7f0b0216;

  public static final int notification_media_cancel_action = 0x7f0b0217;

  public static final int notification_template_big_media = 0x7f0b0218;

  public static final int notification_template_big_media_custom = 0x7f0b0219;

  public static final int notification_template_big_media_narrow = 0x7f0b021a;

  public static final int notification_template_big_media_narrow_custom = 0x7f0b021b;

  public static final int notification_template_custom_big = 0x7f0b021c;

  public static final int notification_template_icon_group = 0x7f0b021d;

  public static final int notification_template_lines_media = 0x7f0b021e;

  public static final int notification_template_media = 0x7f0b021f;

  public static final int notification_template_media_custom = 0x7f0b0220;

  public static final int notification_template_part_chronometer = 0x7f0b0221;

  public static final int notification_template_part_time = 0x7f0b0222;

  public static final int phone_base_layout = 0x7f0b0223;

  public static final int phone_change_number_layout = 0x7f0b0224;

  public static final int phone_check_number = 0x7f0b0225;

  public static final int phone_custom_progress_dialog = 0x7f0b0226;

  public static final int phone_error_dailog = 0x7f0b0227;

  public static final int phone_grid_item = 0x7f0b0228;

  public static final int phone_guide_layout = 0x7f0b0229;

  public static final int phone_home_header = 0x7f0b022a;

  public static final int phone_home_header_teacher = 0x7f0b022b;

  public static final int phone_home_layout = 0x7f0b022c;

  public static final int phone_home_layout_home_fragment = 0x7f0b022d;

  public static final int phone_home_layout_teacher = 0x7f0b022e;

  public static final int phone_login_layout = 0x7f0b022f;

  public static final int phone_login_toast = 0x7f0b0230;

  public static final int phone_modify_password_item = 0x7f0b0231;

  public static final int phone_more_pluger_layout = 0x7f0b0232;

  public static final int phone_navigation_bar = 0x7f0b0233;

  public static final int phone_personal_header = 0x7f0b0234;

  public static final int phone_personal_info_item = 0x7f0b0235;

  public static final int phone_personal_item = 0x7f0b0236;

  public static final int phone_pop_alert = 0x7f0b0237;

  public static final int phone_retrie_psw_layout = 0x7f0b0238;

  public static final int phone_splash_layout = 0x7f0b0239;

  public static final int pic_select_dialog = 0x7f0b023a;

  /**
   * player holds 0x7f0b023b, position 512 + 3 × 16 + 11 = 571. The next four fields extend that
   * name: player_buffer is 572, player_layout 573, player_layout_back_play 574 and
   * player_pointtest_layout 575. A bare name lands immediately before the names that extend it,
   * since a shorter prefix sorts first.
   */
  public static final int player = 0x7f0b023b;

  public static final int player_buffer = 0x7f0b023c;

  public static final int player_layout = 0x7f0b023d;

  public static final int player_layout_back_play = 0x7f0b023e;

  public static final int player_pointtest_layout = 0x7f0b023f;

  public static final int player_popup_exit = 0x7f0b0240;

  public static final int player_setting_dialog = 0x7f0b0241;

  public static final int player_setting_layout = 0x7f0b0242;

  public static final int player_speedbutton_layout = 0x7f0b0243;

  public static final int player_videolist_item = 0x7f0b0244;

  public static final int pop_tea_course = 0x7f0b0245;

  public static final int popu_kclb = 0x7f0b0246;

  public static final int popu_kecheng = 0x7f0b0247;

  public static final int popuwin_curriculum = 0x7f0b0248;

  public static final int popuwin_curriculum2 = 0x7f0b0249;

  public static final int prepare_course_item = 0x7f0b024a;

  public static final int prepare_course_item_child = 0x7f0b024b;

  public static final int prepare_leassons_layout = 0x7f0b024c;

  public static final int public_add_head = 0x7f0b024d;

  public static final int pull_to_refresh_header_horizontal = 0x7f0b024e;

  public static final int pull_to_refresh_header_vertical = 0x7f0b024f;

  public static final int pup_exam_menu_more = 0x7f0b0250;

  public static final int pup_faq_tea_answer = 0x7f0b0251;

  public static final int pup_task_menu_more = 0x7f0b0252;

  public static final int ques_list_item = 0x7f0b0253;

  public static final int quick_view_load_more = 0x7f0b0254;

  /**
   * radio_list at 0x7f0b0255 and radio_option at 0x7f0b0256 are positions 597 and 598. The four
   * hex digits after 0x7f0b convert as 2 × 256 + 5 × 16 + 5 = 597. Checking a field's position
   * this way against its place in the list shows whether a hand edit kept the sequence intact.
   */
  public static final int radio_list = 0x7f0b0255;

  public static final int radio_option = 0x7f0b0256;

  public static final int rcd_hint_window = 0x7f0b0257;

  public static final int record_detail_item = 0x7f0b0258;

  public static final int record_info_layout = 0x7f0b0259;

  public static final int record_item_info = 0x7f0b025a;

  public static final int record_list_item = 0x7f0b025b;

  public static final int record_list_layout = 0x7f0b025c;

  public static final int refresh_recycle_view = 0x7f0b025d;

  public static final int refresh_recycle_view_resourse_action = 0x7f0b025e;

  public static final int replay_msg_layout = 0x7f0b025f;

  public static final int replay_player_layout = 0x7f0b0260;

  public static final int resource_fragment = 0x7f0b0261;

  public static final int resource_head_title = 0x7f0b0262;

  public static final int resource_info_img = 0x7f0b0263;

  public static final int resource_item = 0x7f0b0264;

  public static final int resource_item_child = 0x7f0b0265;

  public static final int resource_video_layout = 0x7f0b0266;

  public static final int resources_type = 0x7f0b0267;

  public static final int result_radio_show = 0x7f0b0268;

  public static final int result_single_radio = 0x7f0b0269;

  public static final int scene_handle_dialog = 0x7f0b026a;

  public static final int search_layout = 0x7f0b026b;

  /**
   * The three select_dialog_ fields hold positions 620, 621 and 622. item, multichoice and
   * singlechoice sort that way because 'i' (105) < 'm' (109) < 's' (115) at the first differing
   * character.
   */
  public static final int select_dialog_item_material = 0x7f0b026c;

  public static final int select_dialog_multichoice_material = 0x7f0b026d;

  public static final int select_dialog_singlechoice_material = 0x7f0b026e;

  public static final int setting_about = 0x7f0b026f;

  public static final int setting_debug = 0x7f0b0270;

  public static final int setting_main_layout = 0x7f0b0271;

  public static final int setting_message_layout = 0x7f0b0272;

  public static final int setting_question = 0x7f0b0273;

  public static final int sign_activity_layout = 0x7f0b0274;

  public static final int sign_grid_item = 0x7f0b0275;

  public static final int sign_grid_item_no = 0x7f0b0276;

  public static final int sign_gridlayout = 0x7f0b0277;

  public static final int sign_histor_layout = 0x7f0b0278;

  public static final int sign_history_item = 0x7f0b0279;

  public static final int sign_in_grid_item = 0x7f0b027a;

  public static final int sign_result_layout = 0x7f0b027b;

  public static final int sign_result_title_bar = 0x7f0b027c;

  public static final int sign_select_class_item = 0x7f0b027d;

  public static final int sign_select_class_view = 0x7f0b027e;

  public static final int sign_state_dialog_view = 0x7f0b027f;

  public static final int sign_student_item = 0x7f0b0280;

  public static final int simple_player_layout = 0x7f0b0281;

  public static final int sj_tv = 0x7f0b0282;

  public static final int status_item = 0x7f0b0283;

  public static final int status_popupwindow = 0x7f0b0284;

  public static final int stick_top_layout = 0x7f0b0285;

  public static final int store_chapter_exam_activity = 0x7f0b0286;

  public static final int store_examination_layout = 0x7f0b0287;

  public static final int store_listview_activity = 0x7f0b0288;

  public static final int store_pop_item = 0x7f0b0289;

  public static final int store_pupview = 0x7f0b028a;

  public static final int subject_list = 0x7f0b028b;

  public static final int subject_name_item = 0x7f0b028c;

  public static final int suitangce_question = 0x7f0b028d;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b028e;

  public static final int systemnotice_detail_item = 0x7f0b028f;

  public static final int systemnotice_item = 0x7f0b0290;

  public static final int systemnotice_layout = 0x7f0b0291;

  /**
   * 'tab_' precedes 'tabl' at the fourth character because '_' (95) ranks below 'l' (108). So
   * tab_guide (0x7f0b0292, position 658) and tab_main (659) come before table_media_info (660) and
   * its three longer variants. Those end at table_media_info_section, position 663.
   */
  public static final int tab_guide = 0x7f0b0292;

  public static final int tab_main = 0x7f0b0293;

  public static final int table_media_info = 0x7f0b0294;

  public static final int table_media_info_row1 = 0x7f0b0295;

  public static final int table_media_info_row2 = 0x7f0b0296;

  public static final int table_media_info_section = 0x7f0b0297;

  public static final int teacher_class_viewpager_item = 0x7f0b0298;

  public static final int test_finish_view = 0x7f0b0299;

  public static final int test_list_item = 0x7f0b029a;

  public static final int text_item = 0x7f0b029b;

  public static final int text_size_popwindow = 0x7f0b029c;

  public static final int time_dialog = 0x7f0b029d;

  public static final int timetrack_list_item = 0x7f0b029e;

  /**
   * title, title_bar and title_bar_me follow one another because each name is a prefix of the
   * next. Their values 0x7f0b029f, 0x7f0b02a0 and 0x7f0b02a1 are positions 671, 672 and 673, and
   * the low byte rolls from 0x9f to 0xa0 between the first two.
   */
  public static final int title = 0x7f0b029f;

  public static final int title_bar = 0x7f0b02a0;

  public static final int title_bar_me = 0x7f0b02a1;

  public static final int toast_view_alertdialog = 0x7f0b02a2;

  public static final int top_popup = 0x7f0b02a3;

  public static final int top_popup_item = 0x7f0b02a4;

  public static final int top_stick_layout = 0x7f0b02a5;

  public static final int tree_layout = 0x7f0b02a6;

  public static final int type_two_layout = 0x7f0b02a7;

  public static final int user_item_lv_choosecard = 0x7f0b02a8;

  public static final int video_layout = 0x7f0b02a9;

  public static final int video_player = 0x7f0b02aa;

  public static final int video_settingpopwindow = 0x7f0b02ab;

  /**
   * view0, view1 and view2 precede view_answer_item because digits (48 to 57) rank below '_' (95).
   * They hold positions 684, 685 and 686, from 0x7f0b02ac to 0x7f0b02ae.
   */
  public static final int view0 = 0x7f0b02ac;

  public static final int view1 = 0x7f0b02ad;

  public static final int view2 = 0x7f0b02ae;

  public static final int view_answer_item = 0x7f0b02af;

  public static final int view_answercard_top_desc = 0x7f0b02b0;

  public static final int view_banner = 0x7f0b02b1;

  public static final int view_banner_web = 0x7f0b02b2;

  public static final int view_banner_web_cast = 0x7f0b02b3;

  public static final int view_bj = 0x7f0b02b4;

  public static final int view_change_agree_status = 0x7f0b02b5;

  public static final int view_change_group = 0x7f0b02b6;

  public static final int view_change_panfen_dialog = 0x7f0b02b7;

  public static final int view_change_question_dialog = 0x7f0b02b8;

  public static final int view_change_question_guide_dialog = 0x7f0b02b9;

  public static final int view_change_status = 0x7f0b02ba;

  public static final int view_common_line = 0x7f0b02bb;

  public static final int view_common_list_item_popu = 0x7f0b02bc;

  public static final int view_common_list_popu = 0x7f0b02bd;

  public static final int view_common_menu_item_popu = 0x7f0b02be;

  public static final int view_common_menu_pop = 0x7f0b02bf;

  public static final int view_create_task_class_item = 0x7f0b02c0;

  public static final int view_dialog = 0x7f0b02c1;

  public static final int view_dialog_answer_result = 0x7f0b02c2;

  public static final int view_dialog_grid_course = 0x7f0b02c3;

  public static final int view_dialog_grid_course_web_cast = 0x7f0b02c4;

  public static final int view_dialog_privacy_policy = 0x7f0b02c5;

  public static final int view_dialog_takeout = 0x7f0b02c6;

  public static final int view_dialog_tourist_mode = 0x7f0b02c7;

  public static final int view_dialog_update_privacy_policy = 0x7f0b02c8;

  public static final int view_diansuan_solution = 0x7f0b02c9;

  public static final int view_edit_with_multi_image = 0x7f0b02ca;

  public static final int view_empty_data = 0x7f0b02cb;

  public static final int view_exam_send_dialog = 0x7f0b02cc;

  public static final int view_expand_textview = 0x7f0b02cd;

  public static final int view_fenlu_ques = 0x7f0b02ce;

  public static final int view_group_task_item = 0x7f0b02cf;

  public static final int view_gt_student_select_group_item = 0x7f0b02d0;

  public static final int view_head = 0x7f0b02d1;

  public static final int view_head2 = 0x7f0b02d2;

  public static final int view_homework_answer_card = 0x7f0b02d3;

  public static final int view_homework_copy = 0x7f0b02d4;

  public static final int view_homework_copy_item = 0x7f0b02d5;

  public static final int view_homework_menu_more = 0x7f0b02d6;

  public static final int view_homework_send_dialog = 0x7f0b02d7;

  public static final int view_homework_student_dialog = 0x7f0b02d8;

  public static final int view_item = 0x7f0b02d9;

  public static final int view_lesson_action_refresh = 0x7f0b02da;

  public static final int view_margin_ten_line = 0x7f0b02db;

  public static final int view_mark = 0x7f0b02dc;

  public static final int view_modify_score = 0x7f0b02dd;

  public static final int view_null = 0x7f0b02de;

  public static final int view_permission = 0x7f0b02df;

  public static final int view_pop_resource_action_bank_filter = 0x7f0b02e0;

  public static final int view_qsk = 0x7f0b02e1;

  public static final int view_question_action_bar = 0x7f0b02e2;

  public static final int view_question_common_content = 0x7f0b02e3;

  public static final int view_question_option = 0x7f0b02e4;

  public static final int view_question_option_for_show = 0x7f0b02e5;

  public static final int view_question_option_simple = 0x7f0b02e6;

  public static final int view_question_panel = 0x7f0b02e7;

  public static final int view_question_title_bar = 0x7f0b02e8;

  public static final int view_questioninfo_bar = 0x7f0b02e9;

  public static final int view_read_show_image = 0x7f0b02ea;

  public static final int view_resource_action_menu_more = 0x7f0b02eb;

  public static final int view_resource_action_title_bar = 0x7f0b02ec;

  public static final int view_selected_num_with_add_deduct = 0x7f0b02ed;

  public static final int view_simple_question = 0x7f0b02ee;

  public static final int view_solution_panel = 0x7f0b02ef;

  public static final int view_study_info = 0x7f0b02f0;

  public static final int view_study_info_home_fragment = 0x7f0b02f1;

  public static final int view_task_group_task_item = 0x7f0b02f2;

  public static final int view_textview_with_multi_image = 0x7f0b02f3;

  public static final int view_title_go_lesson = 0x7f0b02f4;

  public static final int view_titles = 0x7f0b02f5;

  public static final int view_xs = 0x7f0b02f6;

  public static final int view_zhuguan_ques_exam = 0x7f0b02f7;

  /**
   * Follows the whole view_ run because, after "view", '_' (95) ranks below 'p' (112). This
   * field's value 0x7f0b02f8 is position 512 + 15 × 16 + 8 = 760, directly after
   * view_zhuguan_ques_exam at 759.
   */
  public static final int viewpager_panfen = 0x7f0b02f8;

  public static final int vote_question_item = 0x7f0b02f9;

  public static final int vp_faq_scale = 0x7f0b02fa;

  public static final int websocket_test = 0x7f0b02fb;

  public static final int welcome = 0x7f0b02fc;

  public static final int widget_board_share = 0x7f0b02fd;

  /**
   * Comes before the two xlistview_ fields because '5' (53) ranks below 'l' (108) at the second
   * character. This field holds 0x7f0b02fe, position 766.
   */
  public static final int x5web_refresh_layout = 0x7f0b02fe;

  public static final int xlistview_footer = 0x7f0b02ff;

  /**
   * Last and highest value, 0x7f0b0300, position 3 × 256 = 768. With position 0 at the top, the
   * class holds 768 + 1 = 769 fields, and the largest value is 2,131,427,328 + 768 =
   * 2,131,428,096.
   */
  public static final int xlistview_header = 0x7f0b0300;

  /**
   * Private, and nothing in the class calls it, so this code creates no instance. Every member is
   * static and the class is final, so the fields are the only part other code can use.
   */
  private R$layout() {}
}
