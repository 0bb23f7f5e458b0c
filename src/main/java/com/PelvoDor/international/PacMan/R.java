package com.PelvoDor.international.PacMan;

public final class R {
    public static final class anim {
        /**  Slide the next highscore up in from the bottom 
 */
        public static final int anim_hs_1 = 0x7f040000;
        /**  Slide existing highscore up and out 
 */
        public static final int anim_hs_2 = 0x7f040001;
        /**  Slide next highscore in from the top 
 */
        public static final int anim_hs_3 = 0x7f040002;
        /**  Fades Views on and off 
 */
        public static final int fade = 0x7f040003;
        /**  Animation to be used to animate each LinearLayout 
 */
        public static final int layout_animation_row_left_slide = 0x7f040004;
        /**  Animation to be used to animate each LinearLayout 
 */
        public static final int layout_animation_row_right_slide = 0x7f040005;
        /**  Load a LayoutAnimationController with the animations to be used for all 
             LinearLayouts 
 */
        public static final int layout_animation_table = 0x7f040006;
        /**  High score tables -- animate the first player forward 
 */
        public static final int layout_attract_hs_1 = 0x7f040007;
        /**  High score tables -- animate the second player forward 
 */
        public static final int layout_attract_hs_2 = 0x7f040008;
        /**  High score tables -- animate the third player forward 
 */
        public static final int layout_attract_hs_3 = 0x7f040009;
        /**  Slide view up from the bottom 
 */
        public static final int layout_bottom_to_top_slide = 0x7f04000a;
        /**  Fades Views on and off 
 */
        public static final int layout_grid_fade = 0x7f04000b;
        /**  Fades Views on and off 
 */
        public static final int layout_grid_inverse_fade = 0x7f04000c;
        /**  Fades Views on and off 
 */
        public static final int layout_random_fade = 0x7f04000d;
        /**  Scales Views on and off 
 */
        public static final int layout_wave_scale = 0x7f04000e;
        /**  Slide view in from the left 
 */
        public static final int slide_left = 0x7f04000f;
        /**  Slide view in from the right 
 */
        public static final int slide_right = 0x7f040010;
        /**  Slide view down from the top 
 */
        public static final int slide_top_to_bottom = 0x7f040011;
        public static final int wave_scale = 0x7f040012;
    }
    public static final class array {
        /**  Help menu text inside arrays 
 */
        public static final int help_array = 0x7f060000;
    }
    public static final class attr {
    }
    public static final class dimen {
        /**  An approximation of the height of the English font 
 */
        public static final int gfont_en_font_h = 0x7f070000;
        /**  An approximation of the height of the title font 
 */
        public static final int gfont_title_font_h = 0x7f070001;
        /**  An approximation of the height of the icons displayed in the text (e.g. arrows 
             and coins) 
 */
        public static final int gfont_ui_icon_h = 0x7f070002;
        /**  Width of a button in a non-land options menu 
 */
        public static final int menu_button_width = 0x7f070003;
        /**  Y from which all menu layouts start from (in a non-land options menu) 
 */
        public static final int menu_layout_y = 0x7f070004;
        /**  Padding from bottom for default non-land menu screens 
 */
        public static final int menu_bottom_padding = 0x7f070006;
        /**  Padding from top for default non-land menu screens 
 */
        public static final int menu_top_padding = 0x7f070005;
        /**  Side padding for default non-land menu screens 
 */
        public static final int menu_side_padding = 0x7f070007;
        /**  Padding between title and start of menu in non-land screens 
 */
        public static final int menu_title_padding = 0x7f070008;
        /**  Width of the menu title 
 */
        public static final int menu_title_width = 0x7f070009;
        /**  Y where the title starts on menu screens 
 */
        public static final int menu_title_y = 0x7f07000a;
        /**  Height of the help menu 
 */
        public static final int help_menu_height = 0x7f07000b;
        /**  Width of the help menu 
 */
        public static final int help_menu_width = 0x7f07000c;
        /**  Y where the help menu should be drawn 
 */
        public static final int help_menu_y = 0x7f07000d;
        /**  Size of the help menu text 
 */
        public static final int help_text_size = 0x7f07000e;
        /**  Y where the text for the sound prompt menus start 
 */
        public static final int sound_prompt_menu_text_y = 0x7f07000f;
        /**  Y where the second text for the sound prompt menus should be drawn 
 */
        public static final int sound_prompt_menu_text_y_2 = 0x7f070010;
        /**  Y where the sound prompt buttons should be drawn 
 */
        public static final int sound_prompt_buttons_y = 0x7f070011;
        /**  Y where the text for the continue menu starts 
 */
        public static final int continue_menu_text_y = 0x7f070012;
        /**  Y where the text for the remaining number of continues in the continue menu 
             starts 
 */
        public static final int continue_menu_remaining_y = 0x7f070013;
        /**  Y where the continue menu buttons should be drawn 
 */
        public static final int continue_menu_buttons_y = 0x7f070014;
        /**  Y where the text for the victory menu starts 
 */
        public static final int victory_menu_text_y_1 = 0x7f070015;
        /**  Y where the text for the second part of the victory menu starts 
 */
        public static final int victory_menu_text_y_2 = 0x7f070016;
        /**  Y where the text for the third part of the victory menu starts 
 */
        public static final int victory_menu_text_y_3 = 0x7f070017;
        /**  Y where the victory menu buttons should be drawn 
 */
        public static final int victory_menu_buttons_y = 0x7f070018;
        /**  Y where the text for the controls menu starts 
 */
        public static final int controls_menu_text_y = 0x7f070019;
        /**  Height of the text area in the controls menu 
 */
        public static final int controls_menu_text_height = 0x7f07001a;
        /**  Y where the control menu buttons should be drawn 
 */
        public static final int controls_menu_buttons_y = 0x7f07001b;
        /**  Padding for names in control boxes of control menus 
 */
        public static final int controls_menu_padding = 0x7f07001c;
        /**  Y where the arrows around the control examples in control boxes of control menus 
 */
        public static final int controls_menu_arrows_y = 0x7f07001d;
        /**  Width of the arrows (left and right) around the control examples in control 
             boxes of control menus 
 */
        public static final int controls_menu_arrows_width = 0x7f07001e;
        /**  Height of the arrows (left and right) around the control examples in control 
             boxes of control menus 
 */
        public static final int controls_menu_arrows_height = 0x7f07001f;
        /**  Bottom padding for the arrows around the control examples in control boxes of 
             control menus 
 */
        public static final int controls_menu_arrows_bottom_padding = 0x7f070020;
        /**  Bottom padding for the names in the control boxes 
 */
        public static final int controls_menu_name_bottom_padding = 0x7f070021;
        /**  Y where the loading bar should be drawn 
 */
        public static final int loading_bar_y = 0x7f070022;
        /**  Padding for the loading bar 
 */
        public static final int loading_bar_padding = 0x7f070023;
        /**  Width of the loading bar 
 */
        public static final int loading_bar_width = 0x7f070024;
        /**  Height of the loading bar 
 */
        public static final int loading_bar_height = 0x7f070025;
        /**  Height of the pellets and the power pellets in the demo time out screen 
 */
        public static final int demo_time_up_anim_height = 0x7f070026;
        /**  Padding outside of the pellets and power pellets in the demo time out screen 
 */
        public static final int demo_time_side_padding = 0x7f070027;
        /**  Y from which the players, fruits and levels start appearing 
 */
        public static final int titlescreen_flipper = 0x7f070028;
        /**  Y from which the okay button start appearing 
 */
        public static final int generic_menu_okay_button_y = 0x7f070029;
        /**  Height of the HUD 
 */
        public static final int gamescreen_hud_height = 0x7f07002a;
        /**  Y where the HUD should be drawn 
 */
        public static final int gamescreen_hud_y = 0x7f07002b;
        /**  Y where the high score title should be drawn 
 */
        public static final int high_score_title_y = 0x7f07002c;
        /**  Y where the high score for easy should be drawn 
 */
        public static final int high_score_easy_y = 0x7f07002d;
        /**  Y where the high score for normal should be drawn 
 */
        public static final int high_score_normal_y = 0x7f07002e;
        /**  Y where the high score for original should be drawn 
 */
        public static final int high_score_original_y = 0x7f07002f;
        /**  Padding around entries in high score 
 */
        public static final int high_score_padding = 0x7f070030;
    }
    public static final class drawable {
        public static final int apple = 0x7f020000;
        public static final int attract_blinkyright = 0x7f020001;
        public static final int attract_clyde_anim = 0x7f020002;
        public static final int attract_clyderight = 0x7f020003;
        public static final int attract_ghost_score_1600 = 0x7f020004;
        public static final int attract_ghost_score_200 = 0x7f020005;
        public static final int attract_ghost_score_400 = 0x7f020006;
        public static final int attract_ghost_score_800 = 0x7f020007;
        public static final int attract_inky_anim = 0x7f020008;
        public static final int attract_inkyright = 0x7f020009;
        public static final int attract_pacleft_anim = 0x7f02000a;
        public static final int attract_pacright_anim = 0x7f02000b;
        public static final int attract_pellet = 0x7f02000c;
        public static final int attract_pinky_anim = 0x7f02000d;
        public static final int attract_pinkyright = 0x7f02000e;
        public static final int attract_power_pellet = 0x7f02000f;
        public static final int attract_text_10_pts = 0x7f020010;
        public static final int attract_text_50_pts = 0x7f020011;
        public static final int attract_text_bashful = 0x7f020012;
        public static final int attract_text_blinky = 0x7f020013;
        public static final int attract_text_char_nickname = 0x7f020014;
        public static final int attract_text_clyde = 0x7f020015;
        public static final int attract_text_inky = 0x7f020016;
        public static final int attract_text_pinky = 0x7f020017;
        public static final int attract_text_pokey = 0x7f020018;
        public static final int attract_text_shadow = 0x7f020019;
        public static final int attract_text_speedy = 0x7f02001a;
        public static final int bell = 0x7f02001b;
        public static final int blinkydown_anim = 0x7f02001c;
        public static final int blinkyleft_anim = 0x7f02001d;
        public static final int blinkyright_anim = 0x7f02001e;
        public static final int blinkyup_anim = 0x7f02001f;
        public static final int blueghost_anim = 0x7f020020;
        public static final int cb1_blueghost_anim = 0x7f020021;
        public static final int cb1_giantpac_anim = 0x7f020022;
        public static final int cb2_blinky_snag_0 = 0x7f020023;
        public static final int cb2_blinky_snag_1 = 0x7f020024;
        public static final int cb2_blinky_snag_2 = 0x7f020025;
        public static final int cb2_blinky_snag_3 = 0x7f020026;
        public static final int cb2_blinky_snag_4 = 0x7f020027;
        public static final int cb2_blinky_snag_5 = 0x7f020028;
        public static final int cb2_blinky_snag_6 = 0x7f020029;
        public static final int cb2_blinky_snag_7 = 0x7f02002a;
        public static final int cb2_blinky_snag_8 = 0x7f02002b;
        public static final int cb2_blinky_snag_9 = 0x7f02002c;
        public static final int cb3_blinkynude_anim = 0x7f02002d;
        public static final int cb3_blinkystich_anim = 0x7f02002e;
        public static final int cb_blinky_anim = 0x7f02002f;
        public static final int cb_pacleft_anim = 0x7f020030;
        public static final int cherry = 0x7f020031;
        public static final int clydedown_anim = 0x7f020032;
        public static final int clydeleft_anim = 0x7f020033;
        public static final int clyderight_anim = 0x7f020034;
        public static final int clydeup_anim = 0x7f020035;
        public static final int extra_life_icon = 0x7f020036;
        public static final int fruit_score_100 = 0x7f020037;
        public static final int fruit_score_1000 = 0x7f020038;
        public static final int fruit_score_2000 = 0x7f020039;
        public static final int fruit_score_300 = 0x7f02003a;
        public static final int fruit_score_3000 = 0x7f02003b;
        public static final int fruit_score_500 = 0x7f02003c;
        public static final int fruit_score_5000 = 0x7f02003d;
        public static final int fruit_score_700 = 0x7f02003e;
        public static final int gad_img_arrowl_flash_frame1 = 0x7f02003f;
        public static final int gad_img_arrowl_flash_frame2 = 0x7f020040;
        public static final int gad_img_arrowl_flash_frame3 = 0x7f020041;
        public static final int gad_img_arrowl_frame1 = 0x7f020042;
        public static final int gad_img_arrowl_frame2 = 0x7f020043;
        public static final int gad_img_arrowl_frame3 = 0x7f020044;
        public static final int gad_img_arrowl_frame4 = 0x7f020045;
        public static final int gad_img_arrowl_gray = 0x7f020046;
        public static final int gad_img_arrowr_flash_frame1 = 0x7f020047;
        public static final int gad_img_arrowr_flash_frame2 = 0x7f020048;
        public static final int gad_img_arrowr_flash_frame3 = 0x7f020049;
        public static final int gad_img_arrowr_frame1 = 0x7f02004a;
        public static final int gad_img_arrowr_frame2 = 0x7f02004b;
        public static final int gad_img_arrowr_frame3 = 0x7f02004c;
        public static final int gad_img_arrowr_frame4 = 0x7f02004d;
        public static final int gad_img_arrowr_gray = 0x7f02004e;
        public static final int gad_img_en_font = 0x7f02004f;
        public static final int gad_img_hud_bg = 0x7f020050;
        public static final int gad_img_joystickdown = 0x7f020051;
        public static final int gad_img_joystickleft = 0x7f020052;
        public static final int gad_img_joystickreg = 0x7f020053;
        public static final int gad_img_joystickright = 0x7f020054;
        public static final int gad_img_joystickup = 0x7f020055;
        public static final int gad_img_loading_1 = 0x7f020056;
        public static final int gad_img_loading_2 = 0x7f020057;
        public static final int gad_img_loadingbkd = 0x7f020058;
        public static final int gad_img_menuframe = 0x7f020059;
        public static final int gad_img_menuframe_black = 0x7f02005a;
        public static final int gad_img_soundicon = 0x7f02005b;
        public static final int gad_img_title_font = 0x7f02005c;
        public static final int gad_img_ui = 0x7f02005d;
        public static final int gad_img_vibrationicon = 0x7f02005e;
        public static final int gad_img_wide_ui_1 = 0x7f02005f;
        public static final int gad_img_wide_ui_2 = 0x7f020060;
        public static final int gad_img_wide_ui_3 = 0x7f020061;
        public static final int galexian = 0x7f020062;
        public static final int game_map00 = 0x7f020063;
        public static final int game_map01 = 0x7f020064;
        public static final int ghost_eyes_down = 0x7f020065;
        public static final int ghost_eyes_left = 0x7f020066;
        public static final int ghost_eyes_right = 0x7f020067;
        public static final int ghost_eyes_up = 0x7f020068;
        public static final int ghost_score_1600 = 0x7f020069;
        public static final int ghost_score_200 = 0x7f02006a;
        public static final int ghost_score_400 = 0x7f02006b;
        public static final int ghost_score_800 = 0x7f02006c;
        public static final int grapes = 0x7f02006d;
        public static final int high_score = 0x7f02006e;
        public static final int icon = 0x7f02006f;
        public static final int inkydown_anim = 0x7f020070;
        public static final int inkyleft_anim = 0x7f020071;
        public static final int inkyright_anim = 0x7f020072;
        public static final int inkyup_anim = 0x7f020073;
        public static final int key = 0x7f020074;
        public static final int nest_gate = 0x7f020075;
        public static final int pacdown_anim = 0x7f020076;
        public static final int pacdying = 0x7f020077;
        public static final int pacleft_anim = 0x7f020078;
        public static final int pacright_anim = 0x7f020079;
        public static final int pacup_anim = 0x7f02007a;
        public static final int peach = 0x7f02007b;
        public static final int pellet = 0x7f02007c;
        public static final int pinkydown_anim = 0x7f02007d;
        public static final int pinkyleft_anim = 0x7f02007e;
        public static final int pinkyright_anim = 0x7f02007f;
        public static final int pinkyup_anim = 0x7f020080;
        public static final int power_pellet = 0x7f020081;
        public static final int sound_icon = 0x7f020082;
        public static final int splash_anim = 0x7f020083;
        public static final int splash_logo = 0x7f020084;
        public static final int strawberry = 0x7f020085;
        public static final int tex_maze_blue = 0x7f020086;
        public static final int tex_maze_white = 0x7f020087;
        public static final int text_congratulations = 0x7f020088;
        public static final int text_game_over = 0x7f020089;
        public static final int text_numbers = 0x7f02008a;
        public static final int text_player_one = 0x7f02008b;
        public static final int text_ready = 0x7f02008c;
        public static final int vibrate_icon = 0x7f02008d;
        public static final int whiteghost_anim = 0x7f02008e;
    }
    public static final class id {
        public static final int happy = 0x7f0a0061;
        public static final int name_padding = 0x7f0a001b;
        public static final int neutral = 0x7f0a0062;
        public static final int option_title = 0x7f0a0041;
        public static final int sad = 0x7f0a0063;
        public static final int submenu = 0x7f0a0060;
        public static final int title_padding = 0x7f0a0003;
        public static final int help_about_button = 0x7f0a0030;
        public static final int help_about_text = 0x7f0a0032;
        public static final int help_controls_button = 0x7f0a002d;
        public static final int help_controls_text = 0x7f0a0033;
        public static final int help_hints_button = 0x7f0a002f;
        public static final int help_hints_text = 0x7f0a0034;
        public static final int help_intro_button = 0x7f0a002b;
        public static final int help_options_button = 0x7f0a002e;
        public static final int help_options_text = 0x7f0a0035;
        public static final int help_rules_button = 0x7f0a002c;
        public static final int help_title = 0x7f0a0031;
        public static final int continue_menu_no_button = 0x7f0a0016;
        public static final int continue_menu_remaining = 0x7f0a0013;
        public static final int continue_menu_text = 0x7f0a0012;
        public static final int continue_menu_title = 0x7f0a0015;
        public static final int continue_menu_yes_button = 0x7f0a0017;
        public static final int progress_horizontal = 0x7f0a0014;
        public static final int abandon_menu_no_button = 0x7f0a0004;
        public static final int abandon_menu_text = 0x7f0a0000;
        public static final int abandon_menu_text_2 = 0x7f0a0001;
        public static final int abandon_menu_title = 0x7f0a0002;
        public static final int abandon_menu_yes_button = 0x7f0a0005;
        public static final int demo_time_over_buy = 0x7f0a0024;
        public static final int demo_time_over_title = 0x7f0a0023;
        public static final int demotimeover_title = 0x7f0a0021;
        public static final int mrc_menu_no_button = 0x7f0a003e;
        public static final int mrc_menu_text = 0x7f0a0020;
        public static final int mrc_menu_title = 0x7f0a0022;
        public static final int mrc_menu_yes_button = 0x7f0a003d;
        public static final int off_button = 0x7f0a0040;
        public static final int on_button = 0x7f0a003f;
        public static final int options_controls_button = 0x7f0a0044;
        public static final int options_sound_button = 0x7f0a0042;
        public static final int options_title = 0x7f0a0045;
        public static final int options_vibrate_button = 0x7f0a0043;
        public static final int pause_menu_abandon_button = 0x7f0a0049;
        public static final int pause_menu_help_button = 0x7f0a0048;
        public static final int pause_menu_options_button = 0x7f0a0047;
        public static final int pause_menu_resume_button = 0x7f0a0046;
        public static final int pause_menu_title = 0x7f0a004a;
        public static final int play_game_difficulty_button = 0x7f0a004c;
        public static final int play_game_level_button = 0x7f0a004d;
        public static final int play_game_start_button = 0x7f0a004b;
        public static final int play_game_title = 0x7f0a004e;
        public static final int sound_prompt_menu_no_button = 0x7f0a0053;
        public static final int sound_prompt_menu_text = 0x7f0a004f;
        public static final int sound_prompt_menu_text_2 = 0x7f0a0050;
        public static final int sound_prompt_menu_yes_button = 0x7f0a0052;
        public static final int sound_prompt_title = 0x7f0a0051;
        public static final int stage_menu_left_arrow_flipper = 0x7f0a001c;
        public static final int stage_menu_level_select = 0x7f0a0058;
        public static final int stage_menu_okay_button = 0x7f0a0057;
        public static final int stage_menu_right_arrow_flipper = 0x7f0a001e;
        public static final int stage_menu_text = 0x7f0a0055;
        public static final int stage_menu_title = 0x7f0a0056;
        public static final int titlescreen_menu_text = 0x7f0a005a;
        public static final int victory_menu_okay_button = 0x7f0a005f;
        public static final int victory_menu_text_1 = 0x7f0a005b;
        public static final int victory_menu_text_2 = 0x7f0a005c;
        public static final int victory_menu_text_3 = 0x7f0a005d;
        public static final int victory_menu_title = 0x7f0a005e;
        public static final int attractscreen = 0x7f0a0010;
        public static final int coffeebreak = 0x7f0a0011;
        public static final int controls_menu_start_game_button = 0x7f0a001a;
        public static final int controls_menu_text = 0x7f0a0018;
        public static final int controls_menu_title = 0x7f0a0019;
        public static final int controls_type = 0x7f0a001d;
        public static final int demotimeoverscreen = 0x7f0a001f;
        public static final int difficulty_menu_easy = 0x7f0a0025;
        public static final int difficulty_menu_normal = 0x7f0a0026;
        public static final int difficulty_menu_original = 0x7f0a0027;
        public static final int difficulty_menu_title = 0x7f0a0028;
        public static final int gamescreen = 0x7f0a002a;
        public static final int high_score_easy_textswitcher = 0x7f0a0009;
        public static final int high_score_easy_textview = 0x7f0a0007;
        public static final int high_score_normal_textswitcher = 0x7f0a000c;
        public static final int high_score_normal_textview = 0x7f0a000a;
        public static final int high_score_original_textswitcher = 0x7f0a000f;
        public static final int high_score_original_textview = 0x7f0a000d;
        public static final int highscore_title = 0x7f0a0006;
        public static final int main_menu_buy_game_button = 0x7f0a0036;
        public static final int main_menu_help_button = 0x7f0a003a;
        public static final int main_menu_high_score_button = 0x7f0a0039;
        public static final int main_menu_more_namco_games_button = 0x7f0a003b;
        public static final int main_menu_options_button = 0x7f0a0038;
        public static final int main_menu_play_game_button = 0x7f0a0037;
        public static final int main_menu_title = 0x7f0a003c;
        public static final int progress_bar = 0x7f0a0029;
        public static final int score_1 = 0x7f0a0008;
        public static final int score_2 = 0x7f0a000b;
        public static final int score_3 = 0x7f0a000e;
        public static final int splashscreen = 0x7f0a0054;
        public static final int titlescreen_flipper = 0x7f0a0059;
    }
    public static final class layout {
        public static final int abandonmenu = 0x7f030000;
        public static final int attracthighscorescreen = 0x7f030001;
        public static final int attractscreen = 0x7f030002;
        public static final int buyscreen = 0x7f030003;
        public static final int coffeebreak = 0x7f030004;
        public static final int continuemenu = 0x7f030005;
        public static final int controlsmenu = 0x7f030006;
        public static final int demotimeoverscreen = 0x7f030007;
        public static final int difficultymenu = 0x7f030008;
        public static final int gamescreen = 0x7f03000a;
        public static final int help = 0x7f03000b;
        public static final int help_about = 0x7f03000c;
        public static final int help_controls = 0x7f03000d;
        public static final int help_hints = 0x7f03000e;
        public static final int help_intro = 0x7f03000f;
        public static final int help_options = 0x7f030010;
        public static final int help_rules = 0x7f030011;
        public static final int highscore = 0x7f030012;
        public static final int loadingscreen = 0x7f030013;
        public static final int mainmenu = 0x7f030014;
        public static final int mrcmenu = 0x7f030015;
        public static final int onoffmenu = 0x7f030016;
        public static final int options = 0x7f030017;
        public static final int pausemenu = 0x7f030018;
        public static final int playgame = 0x7f030019;
        public static final int screenorientationprompt = 0x7f03001a;
        public static final int soundpromptmenu = 0x7f03001b;
        public static final int splashscreen = 0x7f03001c;
        public static final int stagemenu = 0x7f03001d;
        public static final int titlescreen = 0x7f03001e;
        public static final int victorymenu = 0x7f03001f;
    }
    public static final class menu {
        public static final int submenu = 0x7f090000;
    }
    public static final class raw {
        public static final int pacblueghost = 0x7f050000;
        public static final int pacbonus = 0x7f050001;
        public static final int paccb = 0x7f050002;
        public static final int paccoin = 0x7f050003;
        public static final int pacdie = 0x7f050004;
        public static final int pacdot_combined = 0x7f050005;
        public static final int pacdot_ka = 0x7f050006;
        public static final int pacdot_wa = 0x7f050007;
        public static final int paceatdot = 0x7f050008;
        public static final int paceatfruit = 0x7f050009;
        public static final int paceatghost = 0x7f05000a;
        public static final int pacghosteyes = 0x7f05000b;
        public static final int pacsiren1 = 0x7f05000c;
        public static final int pacsiren2 = 0x7f05000d;
        public static final int pacsiren3 = 0x7f05000e;
        public static final int pacsiren4 = 0x7f05000f;
        public static final int pacsiren5 = 0x7f050010;
        public static final int pacstartgame = 0x7f050011;
    }
    public static final class string {
        /**  app name 
 */
        public static final int app_name = 0x7f080000;
        /**  full app title 
 */
        public static final int app_name_full = 0x7f080001;
        /**  All strings related to the common prefs 
 */
        public static final int global_prefs = 0x7f080002;
        /**  Store the key for the pref storing if sound effects are on or off 
 */
        public static final int pref_options_sound = 0x7f080003;
        /**  Store the key for the pref storing if vibrate are on or off 
 */
        public static final int pref_options_vibrate = 0x7f080004;
        /**  Store the key for the pref storing the control type 
 */
        public static final int pref_options_controls = 0x7f080005;
        /**  Store the key for the play game difficulty 
 */
        public static final int pref_play_game_difficulty = 0x7f080006;
        /**  Store the key for the play game level 
 */
        public static final int pref_play_game_level = 0x7f080007;
        /**  Store the key for the easy highscore 
 */
        public static final int pref_high_score_easy = 0x7f080008;
        /**  Store the key for the normal highscore 
 */
        public static final int pref_high_score_normal = 0x7f080009;
        /**  Store the key for the original highscore 
 */
        public static final int pref_high_score_original = 0x7f08000a;
        /**  Store the key for the next max level 
 */
        public static final int pref_max_level = 0x7f08000b;
        /**  Store the key for whether the player has started the game yet or not 
 */
        public static final int pref_is_first_game_start = 0x7f08000d;
        /**  Store the key for whether or not the game has been started before or not 
 */
        public static final int pref_is_first_launch = 0x7f08000c;
        /**  Store the key for the drm grace run  
 */
        public static final int pref_drm_grace_run = 0x7f08000e;
        /**  Store the key for the mrc grace run  
 */
        public static final int pref_mrc_grace_run = 0x7f08000f;
        /**  Store the key for whether the game is full purchase or not 
 */
        public static final int pref_mrc_full_purchase = 0x7f080010;
        /**  Now loading, on first load screen 
 */
        public static final int loading_screen_now_loading = 0x7f080011;
        /**  The text to display for the first sound prompt screen 
 */
        public static final int sound_prompt_menu_text = 0x7f080012;
        /**  The text to display for the first sound prompt screen 
 */
        public static final int sound_prompt_menu_text_split_1 = 0x7f080013;
        /**  The text to display for the first sound prompt screen 
 */
        public static final int sound_prompt_menu_text_split_2 = 0x7f080014;
        /**  Yes for a prompt 
 */
        public static final int sound_prompt_yes = 0x7f080015;
        /**  No for a prompt 
 */
        public static final int sound_prompt_no = 0x7f080016;
        /**  DRM Message: Validating 
 */
        public static final int mrc_menu_validating = 0x7f080017;
        public static final int mrc_menu_network_error = 0x7f080018;
        /**  DRM Message: Play Demo 
 */
        public static final int mrc_menu_demo = 0x7f080019;
        /**  DRM Message: Retry 
 */
        public static final int mrc_menu_retry = 0x7f08001a;
        /**  DRM Message Validation Network Title 
 */
        public static final int drm_validating = 0x7f08001b;
        /**  DRM Message Validation Network Error Description 
 */
        public static final int drm_network_error = 0x7f08001c;
        /**  Buy Game Menu Title 
 */
        public static final int demo_buy_game = 0x7f08001e;
        /**  More Namco Games Menu Title 
 */
        public static final int more_namco_games = 0x7f08001d;
        /**  Demo Over Menu Title 
 */
        public static final int demo_title = 0x7f08001f;
        /**  Demo Over Menu Title Over View Text 
 */
        public static final int demo_time_over_title = 0x7f080020;
        /**  Demo Over Menu Title Over View Sub Text 
 */
        public static final int demo_time_over_text_1 = 0x7f080021;
        /**  Demo Over Menu Title Over View Sub Text 
 */
        public static final int demo_time_over_text_2 = 0x7f080022;
        /**  Game Time Over Text 
 */
        public static final int demo_time_over_text = 0x7f080023;
        /**  Demo Over  Buy Game View Main Title 
 */
        public static final int demo_game_over_title = 0x7f080024;
        /**  Demo Over Buy Game View Sub Title 
 */
        public static final int demo_game_over_text = 0x7f080025;
        /**  Title Screen Default Text 
 */
        public static final int titlescreen_menu_text = 0x7f080026;
        /**  Main Menu Title 
 */
        public static final int main_menu_title = 0x7f080028;
        /**  Alert that user needs to put device into landscape mode before continuing 
 */
        public static final int alert_screen_orientation = 0x7f080027;
        /**  Main menu: Play Game 
 */
        public static final int main_menu_play_game = 0x7f080029;
        /**  Main menu: Options 
 */
        public static final int main_menu_options = 0x7f08002a;
        /**  Main menu: High Score 
 */
        public static final int main_menu_high_score = 0x7f08002b;
        /**  Main menu: Help 
 */
        public static final int main_menu_help = 0x7f08002c;
        /**  Play Game Menu Title 
 */
        public static final int play_game_menu_title = 0x7f08002d;
        /**  Play Game button: Start 
 */
        public static final int play_game_menu_start = 0x7f08002e;
        /**  Level prompt for the play game menu 
 */
        public static final int play_game_menu_level = 0x7f08002f;
        /**  Mode prompt for the play game menu 
 */
        public static final int play_game_menu_mode = 0x7f080030;
        /**  Mode string for easy difficulty 
 */
        public static final int play_game_menu_mode_easy = 0x7f080031;
        /**  Mode string for normal difficulty 
 */
        public static final int play_game_menu_mode_normal = 0x7f080032;
        /**  Mode string for original difficulty 
 */
        public static final int play_game_menu_mode_original = 0x7f080033;
        /**  String used in difficulty select 
 */
        public static final int difficulty_menu_easy = 0x7f080034;
        /**  String used in difficulty select 
 */
        public static final int difficulty_menu_normal = 0x7f080035;
        /**  String used in difficulty select 
 */
        public static final int difficulty_menu_original = 0x7f080036;
        /**  String used in stage select 
 */
        public static final int stage_menu_text = 0x7f080037;
        public static final int controls_menu_title = 0x7f080038;
        /**  Controls option: Trackball 
 */
        public static final int controls_trackball = 0x7f080039;
        /**  Controls option: Swipe 
 */
        public static final int controls_swipe = 0x7f08003a;
        /**  Controls option: Accelerometer 
 */
        public static final int controls_accelerometer = 0x7f08003b;
        /**  Controls option: Trackball description 
 */
        public static final int controls_trackball_desc_text = 0x7f08003c;
        /**  Controls option: Swipe description 
 */
        public static final int controls_swipe_desc_text = 0x7f08003d;
        /**  Controls option: Swipe description for Trackpad device 
 */
        public static final int controls_swipe_desc_text_trackpad = 0x7f08003e;
        /**  Controls option: Swipe description for device without trackball 
 */
        public static final int controls_swipe_desc_text_no_trackball = 0x7f08003f;
        /**  Controls option: Accelerometer description 
 */
        public static final int controls_accelerometer_desc_text = 0x7f080040;
        public static final int controls_menu_start = 0x7f080041;
        /**  Pause menu title 
 */
        public static final int pause_menu_title = 0x7f080042;
        /**  Pause menu: resume 
 */
        public static final int pause_menu_resume = 0x7f080043;
        public static final int pause_menu_options = 0x7f080044;
        public static final int pause_menu_help = 0x7f080045;
        /**  Pause menu: Abandon 
 */
        public static final int pause_menu_abandon = 0x7f080046;
        /**  Options name 
 */
        public static final int options_controls = 0x7f080048;
        public static final int options_sfx_on = 0x7f080049;
        public static final int options_sfx_off = 0x7f08004a;
        public static final int options_vibrate_on = 0x7f08004b;
        public static final int options_vibrate_off = 0x7f08004c;
        /**  Option on 
 */
        public static final int options_on = 0x7f08004d;
        /**  Option off 
 */
        public static final int options_off = 0x7f08004e;
        /**  Title for the options menu 
 */
        public static final int options_title = 0x7f080047;
        /**  Sound option for the options menu 
 */
        public static final int options_sound = 0x7f08004f;
        /**  Vibrate option for the options menu 
 */
        public static final int options_vibrate = 0x7f080050;
        /**  Title for the abandon game menu 
 */
        public static final int abandon_menu_title = 0x7f080051;
        public static final int abandon_menu_text = 0x7f080052;
        public static final int abandon_menu_text_split_1 = 0x7f080053;
        public static final int abandon_menu_text_split_2 = 0x7f080054;
        public static final int victory_menu_title = 0x7f080055;
        public static final int victory_menu_text_split_1 = 0x7f080056;
        public static final int victory_menu_text_split_2 = 0x7f080057;
        public static final int victory_menu_text_split_3 = 0x7f080058;
        public static final int continue_menu_title = 0x7f080059;
        public static final int continue_menu_text = 0x7f08005a;
        public static final int continue_menu_remaining = 0x7f08005b;
        public static final int high_score_title = 0x7f08005c;
        public static final int high_score_easy = 0x7f08005d;
        public static final int high_score_normal = 0x7f08005e;
        public static final int high_score_original = 0x7f08005f;
        public static final int coffee_break_title = 0x7f080060;
        public static final int generic_menu_yes = 0x7f080061;
        public static final int generic_menu_no = 0x7f080062;
        public static final int generic_menu_okay = 0x7f080063;
        /**  Main options for the help menu 
 */
        public static final int help_menu = 0x7f080065;
        /**  The game help title 
 */
        public static final int help_title = 0x7f080064;
        /**  Menu title for intro 
 */
        public static final int help_intro = 0x7f080066;
        /**  Menu title for rules 
 */
        public static final int help_rules = 0x7f080067;
        /**  Menu title for controls 
 */
        public static final int help_controls = 0x7f080068;
        /**  Menu title for options 
 */
        public static final int help_options = 0x7f080069;
        /**  Menu title for hints 
 */
        public static final int help_hints = 0x7f08006a;
        /**  Menu title for about 
 */
        public static final int help_about = 0x7f08006b;
        /**  Intro screen text 
 */
        public static final int help_intro_text = 0x7f08006c;
        public static final int help_rules_text = 0x7f08006d;
        public static final int help_controls_text_no_accelerometer_main = 0x7f08006e;
        public static final int help_controls_text_no_accelerometer_trackball = 0x7f08006f;
        public static final int help_controls_text_no_accelerometer_dpad = 0x7f080070;
        public static final int help_controls_text = 0x7f080071;
        public static final int help_controls_text_no_trackball = 0x7f080072;
        public static final int help_controls_text_trackpad = 0x7f080073;
        public static final int help_options_text = 0x7f080074;
        public static final int help_options_text_controls = 0x7f080075;
        public static final int help_hints_text_main = 0x7f080076;
        public static final int help_hints_text_accelerometer = 0x7f080077;
        public static final int help_hints_text_end = 0x7f080078;
        public static final int help_hints_text = 0x7f08007b;
        public static final int help_about_text = 0x7f080079;
        /**  Resource name 
 */
        public static final int res_name = 0x7f08007a;
    }
}
