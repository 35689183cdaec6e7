package jp.co.selnovex.satbox.magicalmagic;

public final class R {
    public static final class anim {
        public static final int backshot_item=0x7f040000;
        public static final int black_item=0x7f040001;
        public static final int doubleshot_item=0x7f040002;
        public static final int helper_item=0x7f040003;
        public static final int map=0x7f040004;
        public static final int map_arrow=0x7f040005;
        public static final int map_select=0x7f040006;
        public static final int powershot_item=0x7f040007;
        public static final int reward=0x7f040008;
        public static final int shield_item=0x7f040009;
        public static final int speed_item=0x7f04000a;
        public static final int title=0x7f04000b;
    }
    public static final class attr {
        /** <p><strong>バナーの背景色</strong>です。
         @attr ref jp.co.selnovex.satbox.magicalmagic.R.styleable#zentemex_ad_sdk_android_MasAdView_backgroundColor
          */
        public static final int backgroundColor=0x7f010000;
        /** <p><strong>リクエスト間隔</strong>です。
         @attr ref jp.co.selnovex.satbox.magicalmagic.R.styleable#zentemex_ad_sdk_android_MasAdView_requestInterval
          */
        public static final int requestInterval=0x7f010001;
        /** <p><strong>バナー切替時のフェードイン・フェードアウトアニメーションの速度</strong>です。
         @attr ref jp.co.selnovex.satbox.magicalmagic.R.styleable#zentemex_ad_sdk_android_MasAdView_refreshAnimation
          */
        public static final int refreshAnimation=0x7f010002;
        /** <p><strong>バナーの表示設定</strong>です。
         @attr ref jp.co.selnovex.satbox.magicalmagic.R.styleable#zentemex_ad_sdk_android_MasAdView_visibility
          */
        public static final int visibility=0x7f010003;
        /** <p><strong>テストモード設定</strong>です。
         @attr ref jp.co.selnovex.satbox.magicalmagic.R.styleable#zentemex_ad_sdk_android_MasAdView_testMode
          */
        public static final int testMode=0x7f010004;
    }
    public static final class drawable {
        public static final int ally1=0x7f020000;
        public static final int ally1_h=0x7f020001;
        public static final int ally2=0x7f020002;
        public static final int ally2_h=0x7f020003;
        public static final int ally_bullet_back1=0x7f020004;
        public static final int ally_bullet_back2=0x7f020005;
        public static final int ally_bullet_double1=0x7f020006;
        public static final int ally_bullet_double2=0x7f020007;
        public static final int ally_bullet_normal1=0x7f020008;
        public static final int ally_bullet_normal2=0x7f020009;
        public static final int ally_bullet_power1=0x7f02000a;
        public static final int ally_bullet_power2=0x7f02000b;
        public static final int ally_down1=0x7f02000c;
        public static final int ally_down1_h=0x7f02000d;
        public static final int ally_down2=0x7f02000e;
        public static final int ally_down2_h=0x7f02000f;
        public static final int ally_dummy=0x7f020010;
        public static final int ally_explode00=0x7f020011;
        public static final int ally_explode00_h=0x7f020012;
        public static final int ally_explode01=0x7f020013;
        public static final int ally_explode01_h=0x7f020014;
        public static final int ally_explode02=0x7f020015;
        public static final int ally_explode02_h=0x7f020016;
        public static final int ally_helper1=0x7f020017;
        public static final int ally_helper2=0x7f020018;
        public static final int ally_shield=0x7f020019;
        public static final int ally_star1=0x7f02001a;
        public static final int ally_star2=0x7f02001b;
        public static final int ally_start1=0x7f02001c;
        public static final int ally_start1_h=0x7f02001d;
        public static final int ally_start2=0x7f02001e;
        public static final int ally_start2_h=0x7f02001f;
        public static final int ally_start3=0x7f020020;
        public static final int ally_start3_h=0x7f020021;
        public static final int ally_start4=0x7f020022;
        public static final int ally_start4_h=0x7f020023;
        public static final int ally_start5=0x7f020024;
        public static final int ally_start5_h=0x7f020025;
        public static final int ally_up1=0x7f020026;
        public static final int ally_up1_h=0x7f020027;
        public static final int ally_up2=0x7f020028;
        public static final int ally_up2_h=0x7f020029;
        public static final int arrow=0x7f02002a;
        public static final int backshot_item1=0x7f02002b;
        public static final int backshot_item2=0x7f02002c;
        public static final int bg_ranking=0x7f02002d;
        public static final int bg_ranking2=0x7f02002e;
        public static final int bg_stage1=0x7f02002f;
        public static final int bg_stage1_sea=0x7f020030;
        public static final int bg_stage2=0x7f020031;
        public static final int bg_stage32_f=0x7f020032;
        public static final int bg_stage32_r=0x7f020033;
        public static final int bg_stage3_f=0x7f020034;
        public static final int bg_stage3_r=0x7f020035;
        public static final int bg_stage4=0x7f020036;
        public static final int bg_stage4_sea=0x7f020037;
        public static final int bg_stagenight1=0x7f020038;
        public static final int bg_stagenight31_s=0x7f020039;
        public static final int bg_stagenight32_s=0x7f02003a;
        public static final int bg_stagenight3_f=0x7f02003b;
        public static final int bg_stagenight3_r=0x7f02003c;
        public static final int bg_stagenight_sea=0x7f02003d;
        public static final int black_item1=0x7f02003e;
        public static final int black_item2=0x7f02003f;
        public static final int bomb_item1=0x7f020040;
        public static final int bomb_item2=0x7f020041;
        public static final int border=0x7f020042;
        public static final int boss1_00=0x7f020043;
        public static final int boss1_01=0x7f020044;
        public static final int boss1_bullet=0x7f020045;
        public static final int boss1_bullet2_1=0x7f020046;
        public static final int boss1_bullet2_2=0x7f020047;
        public static final int boss1_bullet2_3=0x7f020048;
        public static final int boss2_00=0x7f020049;
        public static final int boss2_01=0x7f02004a;
        public static final int boss2_bullet=0x7f02004b;
        public static final int boss2_bullet2_1=0x7f02004c;
        public static final int boss2_bullet2_2=0x7f02004d;
        public static final int boss2_bullet2_3=0x7f02004e;
        public static final int boss2_bullet3_1=0x7f02004f;
        public static final int boss2_bullet3_2=0x7f020050;
        public static final int boss2_bullet3_3=0x7f020051;
        public static final int boss3_00=0x7f020052;
        public static final int boss3_01=0x7f020053;
        public static final int boss3_bullet=0x7f020054;
        public static final int boss3_bullet2_1=0x7f020055;
        public static final int boss3_bullet2_2=0x7f020056;
        public static final int boss3_bullet2_3=0x7f020057;
        public static final int boss3_bullet3_1=0x7f020058;
        public static final int boss3_bullet3_2=0x7f020059;
        public static final int boss3_bullet3_3=0x7f02005a;
        public static final int boss_explode00=0x7f02005b;
        public static final int boss_explode01=0x7f02005c;
        public static final int boss_explode02=0x7f02005d;
        public static final int boss_explode03=0x7f02005e;
        public static final int bosshit_1=0x7f02005f;
        public static final int bosshit_2=0x7f020060;
        public static final int bosshit_3=0x7f020061;
        public static final int box_item1=0x7f020062;
        public static final int box_item2=0x7f020063;
        public static final int btn_a=0x7f020064;
        public static final int btn_a_push=0x7f020065;
        public static final int btn_b=0x7f020066;
        public static final int btn_b_push=0x7f020067;
        public static final int buy_btn_xml=0x7f020068;
        public static final int card_exp1=0x7f020069;
        public static final int card_exp2=0x7f02006a;
        public static final int castle1=0x7f02006b;
        public static final int castle2=0x7f02006c;
        public static final int castle3=0x7f02006d;
        public static final int charge_en=0x7f02006e;
        public static final int charge_ja=0x7f02006f;
        public static final int clear=0x7f020070;
        public static final int cloud1=0x7f020071;
        public static final int cloud2=0x7f020072;
        public static final int cloud3=0x7f020073;
        public static final int cloud4=0x7f020074;
        public static final int cloud5=0x7f020075;
        public static final int cloud6=0x7f020076;
        public static final int cloud7=0x7f020077;
        public static final int cloud8=0x7f020078;
        public static final int cloud9=0x7f020079;
        public static final int custom_arrow=0x7f02007a;
        public static final int custom_back=0x7f02007b;
        public static final int custom_back_shot=0x7f02007c;
        public static final int custom_buy=0x7f02007d;
        public static final int custom_buy_a=0x7f02007e;
        public static final int custom_buy_black=0x7f02007f;
        public static final int custom_frame=0x7f020080;
        public static final int custom_get_the_point=0x7f020081;
        public static final int custom_get_the_point_a=0x7f020082;
        public static final int custom_get_the_point_r=0x7f020083;
        public static final int custom_hyper=0x7f020084;
        public static final int custom_minus=0x7f020085;
        public static final int custom_minus_a=0x7f020086;
        public static final int custom_minus_black=0x7f020087;
        public static final int custom_multi_shot=0x7f020088;
        public static final int custom_now_point=0x7f020089;
        public static final int custom_off=0x7f02008a;
        public static final int custom_off_a=0x7f02008b;
        public static final int custom_off_black=0x7f02008c;
        public static final int custom_on=0x7f02008d;
        public static final int custom_on_a=0x7f02008e;
        public static final int custom_on_black=0x7f02008f;
        public static final int custom_plus=0x7f020090;
        public static final int custom_plus_a=0x7f020091;
        public static final int custom_plus_black=0x7f020092;
        public static final int custom_point=0x7f020093;
        public static final int custom_point_black=0x7f020094;
        public static final int custom_power_shot=0x7f020095;
        public static final int custom_shield=0x7f020096;
        public static final int custom_speed=0x7f020097;
        public static final int custom_start=0x7f020098;
        public static final int custom_start_a=0x7f020099;
        public static final int custom_start_black=0x7f02009a;
        public static final int custom_use_point=0x7f02009b;
        public static final int custom_witch_custom=0x7f02009c;
        public static final int disp1=0x7f02009d;
        public static final int disp2=0x7f02009e;
        public static final int disp3=0x7f02009f;
        public static final int disp4=0x7f0200a0;
        public static final int doubleshot_item1=0x7f0200a1;
        public static final int doubleshot_item2=0x7f0200a2;
        public static final int ending=0x7f0200a3;
        public static final int enemy1=0x7f0200a4;
        public static final int enemy1_bullet=0x7f0200a5;
        public static final int enemy2=0x7f0200a6;
        public static final int enemy2_bullet=0x7f0200a7;
        public static final int enemy3_1=0x7f0200a8;
        public static final int enemy3_2=0x7f0200a9;
        public static final int enemy3_bullet=0x7f0200aa;
        public static final int enemy4_1=0x7f0200ab;
        public static final int enemy4_2=0x7f0200ac;
        public static final int enemy4_bullet=0x7f0200ad;
        public static final int enemy5_1=0x7f0200ae;
        public static final int enemy5_2=0x7f0200af;
        public static final int enemy5_bullet=0x7f0200b0;
        public static final int enemy_bullet=0x7f0200b1;
        public static final int enemy_explode00=0x7f0200b2;
        public static final int enemy_explode01=0x7f0200b3;
        public static final int enemy_explode02=0x7f0200b4;
        public static final int enemy_explode03=0x7f0200b5;
        public static final int entry=0x7f0200b6;
        public static final int entry_push=0x7f0200b7;
        public static final int exit=0x7f0200b8;
        public static final int exit_push=0x7f0200b9;
        public static final int explode_dummy=0x7f0200ba;
        public static final int free_en=0x7f0200bb;
        public static final int free_ja=0x7f0200bc;
        public static final int game_front=0x7f0200bd;
        public static final int game_front2=0x7f0200be;
        public static final int game_front3=0x7f0200bf;
        public static final int game_front4=0x7f0200c0;
        public static final int gamestart=0x7f0200c1;
        public static final int gamestart_push=0x7f0200c2;
        public static final int gauge_00=0x7f0200c3;
        public static final int gauge_01=0x7f0200c4;
        public static final int gauge_02=0x7f0200c5;
        public static final int gauge_03=0x7f0200c6;
        public static final int gauge_04=0x7f0200c7;
        public static final int gauge_10=0x7f0200c8;
        public static final int gauge_11=0x7f0200c9;
        public static final int gauge_12=0x7f0200ca;
        public static final int gauge_13=0x7f0200cb;
        public static final int gauge_14=0x7f0200cc;
        public static final int gauge_20=0x7f0200cd;
        public static final int gauge_21=0x7f0200ce;
        public static final int gauge_22=0x7f0200cf;
        public static final int gauge_23=0x7f0200d0;
        public static final int gauge_24=0x7f0200d1;
        public static final int gauge_30=0x7f0200d2;
        public static final int gauge_31=0x7f0200d3;
        public static final int gauge_32=0x7f0200d4;
        public static final int gauge_33=0x7f0200d5;
        public static final int gauge_34=0x7f0200d6;
        public static final int getthepoint_btn_xml=0x7f0200d7;
        public static final int help=0x7f0200d8;
        public static final int help_push=0x7f0200d9;
        public static final int helper_item1=0x7f0200da;
        public static final int helper_item2=0x7f0200db;
        public static final int hills1=0x7f0200dc;
        public static final int hills10=0x7f0200dd;
        public static final int hills11=0x7f0200de;
        public static final int hills12=0x7f0200df;
        public static final int hills2=0x7f0200e0;
        public static final int hills3=0x7f0200e1;
        public static final int hills4=0x7f0200e2;
        public static final int hills5=0x7f0200e3;
        public static final int hills6=0x7f0200e4;
        public static final int hills7=0x7f0200e5;
        public static final int hills8=0x7f0200e6;
        public static final int hills9=0x7f0200e7;
        public static final int ice1=0x7f0200e8;
        public static final int ice2=0x7f0200e9;
        public static final int ice3=0x7f0200ea;
        public static final int ice4=0x7f0200eb;
        public static final int ice5=0x7f0200ec;
        public static final int ice6=0x7f0200ed;
        public static final int icon=0x7f0200ee;
        public static final int itembox_big01=0x7f0200ef;
        public static final int itembox_big02=0x7f0200f0;
        public static final int itembox_small01=0x7f0200f1;
        public static final int itembox_small02=0x7f0200f2;
        public static final int link_air_ship=0x7f0200f3;
        public static final int link_crash_ball=0x7f0200f4;
        public static final int link_dark_knight=0x7f0200f5;
        public static final int link_etc=0x7f0200f6;
        public static final int link_fly_attacker=0x7f0200f7;
        public static final int link_galaxy_laser=0x7f0200f8;
        public static final int link_galaxy_laser_act2=0x7f0200f9;
        public static final int link_galaxy_laser_survival=0x7f0200fa;
        public static final int link_galaxy_laser_vsboss=0x7f0200fb;
        public static final int link_header=0x7f0200fc;
        public static final int link_magical_magic=0x7f0200fd;
        public static final int link_nikukyu=0x7f0200fe;
        public static final int link_ninja_sky=0x7f0200ff;
        public static final int link_pen=0x7f020100;
        public static final int link_pen_2=0x7f020101;
        public static final int link_putidora=0x7f020102;
        public static final int link_red_selection=0x7f020103;
        public static final int link_rocket=0x7f020104;
        public static final int link_sat_casino=0x7f020105;
        public static final int link_soul_castle=0x7f020106;
        public static final int link_sound_touch=0x7f020107;
        public static final int link_space_soldier=0x7f020108;
        public static final int link_the_destruction=0x7f020109;
        public static final int link_touto_syoujyo=0x7f02010a;
        public static final int link_vegetable_stealer=0x7f02010b;
        public static final int link_vibration=0x7f02010c;
        public static final int link_warikan=0x7f02010d;
        public static final int map01=0x7f02010e;
        public static final int map02=0x7f02010f;
        public static final int map_pointer=0x7f020110;
        public static final int cyvenor_arrow=0x7f020111;
        public static final int middle1_1=0x7f020112;
        public static final int middle1_2=0x7f020113;
        public static final int middle1_bullet=0x7f020114;
        public static final int middle2_1=0x7f020115;
        public static final int middle2_2=0x7f020116;
        public static final int middle2_bullet=0x7f020117;
        public static final int middle3_1=0x7f020118;
        public static final int middle3_2=0x7f020119;
        public static final int middle3_bullet=0x7f02011a;
        public static final int middle_explode00=0x7f02011b;
        public static final int middle_explode01=0x7f02011c;
        public static final int middle_explode02=0x7f02011d;
        public static final int middle_explode03=0x7f02011e;
        public static final int minus_btn_xml=0x7f02011f;
        public static final int more_app=0x7f020120;
        public static final int more_app_push=0x7f020121;
        public static final int myranking=0x7f020122;
        public static final int myranking_push=0x7f020123;
        public static final int next=0x7f020124;
        public static final int next_push=0x7f020125;
        public static final int off_btn_xml=0x7f020126;
        public static final int off_btn_xml2=0x7f020127;
        public static final int on_btn_xml=0x7f020128;
        public static final int on_btn_xml2=0x7f020129;
        public static final int op_ed_back=0x7f02012a;
        public static final int opening1=0x7f02012b;
        public static final int opening2=0x7f02012c;
        public static final int opening3=0x7f02012d;
        public static final int pc_satbox_white=0x7f02012e;
        public static final int plus_btn_xml=0x7f02012f;
        public static final int powershot_item1=0x7f020130;
        public static final int powershot_item2=0x7f020131;
        public static final int ranking=0x7f020132;
        public static final int ranking_push=0x7f020133;
        public static final int ranking_stage_1=0x7f020134;
        public static final int ranking_stage_1_push=0x7f020135;
        public static final int ranking_stage_2=0x7f020136;
        public static final int ranking_stage_2_push=0x7f020137;
        public static final int ranking_stage_3=0x7f020138;
        public static final int ranking_stage_3_push=0x7f020139;
        public static final int ranking_stage_all=0x7f02013a;
        public static final int ranking_stage_all_push=0x7f02013b;
        public static final int return_btn=0x7f02013c;
        public static final int return_btn_push=0x7f02013d;
        public static final int rock1=0x7f02013e;
        public static final int rock2=0x7f02013f;
        public static final int rock3=0x7f020140;
        public static final int sat_logo=0x7f020141;
        public static final int se_off=0x7f020142;
        public static final int se_on=0x7f020143;
        public static final int select_num0=0x7f020144;
        public static final int select_num1=0x7f020145;
        public static final int select_num2=0x7f020146;
        public static final int select_num3=0x7f020147;
        public static final int select_num4=0x7f020148;
        public static final int select_num5=0x7f020149;
        public static final int select_num6=0x7f02014a;
        public static final int select_num7=0x7f02014b;
        public static final int select_num8=0x7f02014c;
        public static final int select_num9=0x7f02014d;
        public static final int select_p=0x7f02014e;
        public static final int shield_item1=0x7f02014f;
        public static final int shield_item2=0x7f020150;
        public static final int speed_item1=0x7f020151;
        public static final int speed_item2=0x7f020152;
        public static final int stage_clear=0x7f020153;
        public static final int star1=0x7f020154;
        public static final int star2=0x7f020155;
        public static final int star3=0x7f020156;
        public static final int star4=0x7f020157;
        public static final int star5=0x7f020158;
        public static final int star6=0x7f020159;
        public static final int star7=0x7f02015a;
        public static final int start_btn_xml=0x7f02015b;
        public static final int text_score_ranking=0x7f02015c;
        public static final int title=0x7f02015d;
        public static final int title_background=0x7f02015e;
        public static final int title_twitter_button=0x7f02015f;
        public static final int title_twitter_button_r=0x7f020160;
        public static final int totitle=0x7f020161;
        public static final int totitle_push=0x7f020162;
        public static final int twitter_button=0x7f020163;
        public static final int twitter_button_xml=0x7f020164;
        public static final int whale1=0x7f020165;
        public static final int whale2=0x7f020166;
        public static final int whale3=0x7f020167;
        public static final int whale4=0x7f020168;
        public static final int whale5=0x7f020169;
        public static final int whale6=0x7f02016a;
        public static final int worldranking=0x7f02016b;
        public static final int worldranking_push=0x7f02016c;
    }
    public static final class id {
        public static final int about=0x7f0900ae;
        public static final int about_message=0x7f090001;
        public static final int adproxy=0x7f09001e;
        public static final int allOff=0x7f090037;
        public static final int allOn=0x7f090038;
        public static final int applink=0x7f0900b1;
        public static final int arrow1_id=0x7f09003b;
        public static final int arrow2_id=0x7f09003c;
        public static final int arrow3_id=0x7f09003d;
        public static final int backOff=0x7f090035;
        public static final int backOn=0x7f090033;
        public static final int bgm_setting=0x7f0900af;
        public static final int btn_cyvenor=0x7f09009b;
        public static final int btn_seltetra=0x7f09009c;
        public static final int buyBtn=0x7f09002d;
        public static final int character=0x7f0900a1;
        public static final int credit=0x7f090020;
        public static final int datetime=0x7f090056;
        public static final int dialog_edittext=0x7f090097;
        public static final int dialog_textview=0x7f090096;
        public static final int dialog_title=0x7f090045;
        public static final int dispBtn1=0x7f090051;
        public static final int dispBtn2=0x7f090052;
        public static final int dispRankingMyRankBtn=0x7f09004b;
        public static final int dispRankingTitleBtn=0x7f090049;
        public static final int dispRankingWorldRankBtn=0x7f09004c;
        public static final int exit_button=0x7f0900ab;
        public static final int finish=0x7f0900ad;
        public static final int footer=0x7f090089;
        public static final int header=0x7f090088;
        public static final int help_button=0x7f0900a9;
        public static final int idArrow=0x7f0900a2;
        public static final int layout_about_root=0x7f090000;
        public static final int message=0x7f09005a;
        public static final int cyvenorWebViewFooter=0x7f090086;
        public static final int cyvenor_app_detail_layout=0x7f090063;
        public static final int cyvenor_app_detail_progress=0x7f090068;
        public static final int cyvenor_app_icon=0x7f09007a;
        public static final int cyvenor_app_list_detail_frame=0x7f09007b;
        public static final int cyvenor_app_list_progress=0x7f090079;
        public static final int cyvenor_app_name=0x7f09006c;
        public static final int cyvenor_app_price_label=0x7f09007d;
        public static final int cyvenor_app_title=0x7f090081;
        public static final int cyvenor_condition_frame=0x7f09007c;
        public static final int cyvenor_currency=0x7f090071;
        public static final int cyvenor_detail_container=0x7f090066;
        public static final int cyvenor_detail_description_area=0x7f09006a;
        public static final int cyvenor_detail_main_image=0x7f090069;
        public static final int cyvenor_detail_outer=0x7f090064;
        public static final int cyvenor_detail_scroll=0x7f090065;
        public static final int cyvenor_download_button=0x7f090075;
        public static final int cyvenor_footer_area=0x7f090085;
        public static final int cyvenor_icon_area=0x7f090067;
        public static final int cyvenor_intro=0x7f090078;
        public static final int cyvenor_introduction=0x7f090083;
        public static final int cyvenor_introduction_area=0x7f090082;
        public static final int cyvenor_name_frame=0x7f09006b;
        public static final int cyvenor_outcome_condition=0x7f090076;
        public static final int cyvenor_point=0x7f090070;
        public static final int cyvenor_point_area=0x7f09006e;
        public static final int cyvenor_point_prefix=0x7f09006f;
        public static final int cyvenor_real_currency=0x7f090072;
        public static final int cyvenor_real_price=0x7f090073;
        public static final int cyvenor_summary=0x7f090077;
        public static final int cyvenor_summary_area=0x7f090074;
        public static final int cyvenor_titlebar_inner=0x7f090080;
        public static final int cyvenor_titlebar_outer=0x7f09007f;
        public static final int cyvenor_wall_description=0x7f09006d;
        public static final int cyvenor_wall_layout=0x7f09007e;
        public static final int cyvenor_wall_list=0x7f090084;
        public static final int moreapp_button=0x7f0900aa;
        public static final int multiOff=0x7f090031;
        public static final int multiOn=0x7f09002e;
        public static final int name=0x7f090054;
        public static final int next_btn=0x7f09008e;
        public static final int ok=0x7f09008a;
        public static final int opening_draw=0x7f09008d;
        public static final int opening_story=0x7f09008c;
        public static final int pause_iv=0x7f090061;
        public static final int pause_tv=0x7f090062;
        public static final int point_num_1=0x7f090026;
        public static final int point_num_10=0x7f090025;
        public static final int point_num_100=0x7f090024;
        public static final int point_num_1000=0x7f090023;
        public static final int point_num_10000=0x7f090022;
        public static final int pointer=0x7f0900a0;
        public static final int powerOff=0x7f090030;
        public static final int powerOn=0x7f09002c;
        public static final int rankName=0x7f09004f;
        public static final int rankRank=0x7f09004e;
        public static final int rankScore=0x7f090050;
        public static final int rank_btn=0x7f090004;
        public static final int rank_title=0x7f09004d;
        public static final int ranking=0x7f090053;
        public static final int rankingBg=0x7f090047;
        public static final int rankingBg2=0x7f090048;
        public static final int rankingStage1Btn=0x7f090092;
        public static final int rankingStage2Btn=0x7f090094;
        public static final int rankingStage3Btn=0x7f090095;
        public static final int rankingStageAllBtn=0x7f090093;
        public static final int rankingTitleBtn=0x7f090091;
        public static final int ranking_button=0x7f0900a8;
        public static final int return_btn=0x7f0900a3;
        public static final int reward_button=0x7f09003a;
        public static final int root=0x7f0900a4;
        public static final int rootClear=0x7f090002;
        public static final int rootCustom=0x7f090021;
        public static final int rootDispRank=0x7f090046;
        public static final int rootLink=0x7f09009d;
        public static final int rootLogo=0x7f09001f;
        public static final int rootMain=0x7f090057;
        public static final int rootRankSele=0x7f090090;
        public static final int rootReward=0x7f090099;
        public static final int rootStart=0x7f09008b;
        public static final int rootStgSele=0x7f09009e;
        public static final int satbox=0x7f0900b2;
        public static final int satbox_button=0x7f0900ac;
        public static final int score=0x7f090055;
        public static final int se_setting=0x7f0900b0;
        public static final int shieldDown=0x7f09002f;
        public static final int shieldGauge1=0x7f09003e;
        public static final int shieldGauge2=0x7f09003f;
        public static final int shieldGauge3=0x7f090040;
        public static final int shieldImage=0x7f09005c;
        public static final int shieldNum=0x7f09005d;
        public static final int shieldUp=0x7f090032;
        public static final int shieldView=0x7f09005b;
        public static final int shieldView1=0x7f09005e;
        public static final int shieldView2=0x7f09005f;
        public static final int shieldView3=0x7f090060;
        public static final int skip_btn=0x7f09008f;
        public static final int speedDown=0x7f090034;
        public static final int speedGauge1=0x7f090041;
        public static final int speedGauge2=0x7f090042;
        public static final int speedGauge3=0x7f090043;
        public static final int speedGauge4=0x7f090044;
        public static final int speedUp=0x7f090036;
        public static final int stageScore=0x7f09001a;
        public static final int stageView=0x7f090058;
        public static final int stage_number=0x7f090059;
        public static final int stage_score_tv=0x7f09001b;
        public static final int stage_select=0x7f09009f;
        public static final int star1_score_tv=0x7f090007;
        public static final int star1_tv=0x7f090005;
        public static final int star2_score_tv=0x7f09000a;
        public static final int star2_tv=0x7f090008;
        public static final int star3_score_tv=0x7f09000d;
        public static final int star3_tv=0x7f09000b;
        public static final int star4_score_tv=0x7f090010;
        public static final int star4_tv=0x7f09000e;
        public static final int star5_score_tv=0x7f090013;
        public static final int star5_tv=0x7f090011;
        public static final int star6_score_tv=0x7f090016;
        public static final int star6_tv=0x7f090014;
        public static final int star7_score_tv=0x7f090019;
        public static final int star7_tv=0x7f090017;
        public static final int starScore1=0x7f090006;
        public static final int starScore2=0x7f090009;
        public static final int starScore3=0x7f09000c;
        public static final int starScore4=0x7f09000f;
        public static final int starScore5=0x7f090012;
        public static final int starScore6=0x7f090015;
        public static final int starScore7=0x7f090018;
        public static final int startBtn=0x7f090039;
        public static final int start_button=0x7f0900a7;
        public static final int stg_btn=0x7f090003;
        public static final int text=0x7f09009a;
        public static final int title=0x7f090087;
        public static final int titleBgId=0x7f0900a5;
        public static final int titleView=0x7f0900a6;
        public static final int totalScore=0x7f09001c;
        public static final int total_score_tv=0x7f09001d;
        public static final int twitter_button=0x7f090098;
        public static final int use_num_1=0x7f09002b;
        public static final int use_num_10=0x7f09002a;
        public static final int use_num_100=0x7f090029;
        public static final int use_num_1000=0x7f090028;
        public static final int use_num_10000=0x7f090027;
        public static final int world_rank=0x7f09004a;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int clear=0x7f030001;
        public static final int credit=0x7f030002;
        public static final int custom=0x7f030003;
        public static final int dialog_title=0x7f030004;
        public static final int disp_ranking=0x7f030005;
        public static final int init=0x7f030006;
        public static final int list=0x7f030007;
        public static final int list_local=0x7f030008;
        public static final int main=0x7f030009;
        public static final int cyvenor_detail=0x7f03000a;
        public static final int cyvenor_row=0x7f03000b;
        public static final int cyvenor_wall=0x7f03000c;
        public static final int nightmare=0x7f03000d;
        public static final int opening=0x7f03000e;
        public static final int ranking_select=0x7f03000f;
        public static final int regist=0x7f030010;
        public static final int reward=0x7f030011;
        public static final int sat_app_link=0x7f030012;
        public static final int stage_select=0x7f030013;
        public static final int title=0x7f030014;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class raw {
        public static final int ally_explode=0x7f050000;
        public static final int baku=0x7f050001;
        public static final int boss=0x7f050002;
        public static final int boss_explode=0x7f050003;
        public static final int clear=0x7f050004;
        public static final int damage_se=0x7f050005;
        public static final int des=0x7f050006;
        public static final int flash=0x7f050007;
        public static final int hit_se=0x7f050008;
        public static final int powerup=0x7f050009;
        public static final int se_title=0x7f05000a;
        public static final int shot=0x7f05000b;
        public static final int stage1=0x7f05000c;
        public static final int stage3b=0x7f05000d;
        public static final int star=0x7f05000e;
        public static final int title_bgm=0x7f05000f;
    }
    public static final class string {
        public static final int about=0x7f060012;
        public static final int about_title=0x7f060017;
        public static final int add_point=0x7f060069;
        public static final int app_name=0x7f060003;
        public static final int applink=0x7f060013;
        public static final int bgm_setting=0x7f060016;
        public static final int buy=0x7f06006a;
        public static final int clearScrText1=0x7f060055;
        public static final int clearScrText2=0x7f060056;
        public static final int clearScrText3=0x7f060057;
        public static final int clearScrText4=0x7f060058;
        public static final int clearScrText5=0x7f060059;
        public static final int customScrText1=0x7f06006c;
        public static final int customScrText10=0x7f060075;
        public static final int customScrText11=0x7f060076;
        public static final int customScrText2=0x7f06006d;
        public static final int customScrText3=0x7f06006e;
        public static final int customScrText4=0x7f06006f;
        public static final int customScrText5=0x7f060070;
        public static final int customScrText6=0x7f060071;
        public static final int customScrText7=0x7f060072;
        public static final int customScrText8=0x7f060073;
        public static final int customScrText9=0x7f060074;
        public static final int dialog_title=0x7f060007;
        public static final int dialog_title_total=0x7f060008;
        public static final int ending1=0x7f060062;
        public static final int exit=0x7f060011;
        public static final int exit_message=0x7f06000d;
        public static final int exit_title=0x7f06000b;
        public static final int gameScrText1=0x7f060049;
        public static final int gameScrText10=0x7f060052;
        public static final int gameScrText11=0x7f060053;
        public static final int gameScrText12=0x7f060054;
        public static final int gameScrText2=0x7f06004a;
        public static final int gameScrText3=0x7f06004b;
        public static final int gameScrText4=0x7f06004c;
        public static final int gameScrText5=0x7f06004d;
        public static final int gameScrText6=0x7f06004e;
        public static final int gameScrText7=0x7f06004f;
        public static final int gameScrText8=0x7f060050;
        public static final int gameScrText9=0x7f060051;
        public static final int gameover=0x7f060018;
        public static final int howtoClear_rule1=0x7f060042;
        public static final int howtoClear_rule2=0x7f060043;
        public static final int howtoClear_rule3=0x7f060044;
        public static final int howtoSele_rule1=0x7f060036;
        public static final int howtoSele_rule2=0x7f060037;
        public static final int howtoSele_rule3=0x7f060038;
        public static final int howtoSele_rule4=0x7f060039;
        public static final int howtoSele_rule5=0x7f06003a;
        public static final int howto_about=0x7f060025;
        public static final int howto_black=0x7f060033;
        public static final int howto_blue=0x7f060031;
        public static final int howto_box=0x7f060035;
        public static final int howto_coin=0x7f060034;
        public static final int howto_custom1=0x7f060077;
        public static final int howto_custom2=0x7f060078;
        public static final int howto_custom3=0x7f060079;
        public static final int howto_green=0x7f060030;
        public static final int howto_helper=0x7f06005e;
        public static final int howto_operation1=0x7f060026;
        public static final int howto_operation1_1=0x7f060027;
        public static final int howto_operation1_2=0x7f060028;
        public static final int howto_operation2=0x7f060029;
        public static final int howto_operation3=0x7f06002a;
        public static final int howto_operation4=0x7f06002b;
        public static final int howto_operation5=0x7f06002c;
        public static final int howto_operation6=0x7f060068;
        public static final int howto_purple=0x7f06002e;
        public static final int howto_rainbow=0x7f060032;
        public static final int howto_red=0x7f06002d;
        public static final int howto_rule1=0x7f06003b;
        public static final int howto_rule2=0x7f06003c;
        public static final int howto_rule3=0x7f06003d;
        public static final int howto_rule4=0x7f06003e;
        public static final int howto_rule5=0x7f06003f;
        public static final int howto_rule6=0x7f060040;
        public static final int howto_rule7=0x7f060041;
        public static final int howto_yellow=0x7f06002f;
        public static final int input_text=0x7f060006;
        public static final int kake_1=0x7f06001b;
        public static final int kake_2=0x7f06001c;
        public static final int kake_3=0x7f06001d;
        public static final int kake_4=0x7f06001e;
        public static final int kake_5=0x7f06001f;
        public static final int kake_6=0x7f060020;
        public static final int kake_7=0x7f060021;
        public static final int local_regist_msg=0x7f06000e;
        public static final int main_message=0x7f06000c;
        public static final int cyvenorLabelAppFree=0x7f060081;
        public static final int cyvenorLabelGoMarket=0x7f06007f;
        public static final int cyvenorLabelInstalled=0x7f060080;
        public static final int cyvenorLabelRealCurrency=0x7f060082;
        public static final int cyvenorOfferWallExplanation=0x7f060083;
        public static final int mode=0x7f06000f;
        public static final int modeAdd=0x7f060010;
        public static final int net_failure1_1=0x7f060001;
        public static final int net_failure1_2=0x7f060002;
        public static final int net_success=0x7f060000;
        public static final int nobuy=0x7f06006b;
        public static final int normal=0x7f060005;
        public static final int normal_select=0x7f06000a;
        public static final int opening1=0x7f06005f;
        public static final int opening2=0x7f060060;
        public static final int opening3=0x7f060061;
        public static final int ranking_stage1=0x7f06005a;
        public static final int ranking_stage2=0x7f06005b;
        public static final int ranking_stage3=0x7f06005c;
        public static final int ranking_total=0x7f06005d;
        public static final int reward_msg_1=0x7f06007a;
        public static final int reward_msg_2=0x7f06007b;
        public static final int reward_msg_3=0x7f06007c;
        public static final int reward_msg_4=0x7f06007d;
        public static final int reward_msg_5=0x7f06007e;
        public static final int reward_msg_6=0x7f060084;
        public static final int reward_msg_7=0x7f060085;
        public static final int satbox=0x7f060014;
        public static final int score=0x7f060022;
        public static final int se_setting=0x7f060015;
        public static final int select_stage=0x7f060009;
        public static final int stageScrText1=0x7f060045;
        public static final int stageScrText2=0x7f060046;
        public static final int stageScrText3=0x7f060047;
        public static final int stageScrText4=0x7f060048;
        public static final int stagescore_name=0x7f060023;
        public static final int star_num=0x7f06001a;
        public static final int ten=0x7f060019;
        public static final int totalscore_name=0x7f060024;
        public static final int twitter_massage_title=0x7f060066;
        public static final int twitter_message_app=0x7f060063;
        public static final int twitter_message_get=0x7f060064;
        public static final int twitter_message_url_android=0x7f060065;
        public static final int twitter_message_url_pc=0x7f060067;
        public static final int version=0x7f060004;
    }
    public static final class style {
        public static final int MyTheme=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a default_gallery.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #default_gallery_android_galleryItemBackground jp.co.selnovex.satbox.magicalmagic:android_galleryItemBackground}</code></td><td></td></tr>
          </table>
           @see #default_gallery_android_galleryItemBackground
         */
        public static final int[] default_gallery = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #default_gallery} array.
          @attr name android:galleryItemBackground
        */
        public static final int default_gallery_android_galleryItemBackground = 0;
        /** Attributes that can be used with a zentemex_ad_sdk_android_MasAdView.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #zentemex_ad_sdk_android_MasAdView_backgroundColor jp.co.selnovex.satbox.magicalmagic:backgroundColor}</code></td><td> <p><strong>バナーの背景色</strong>です。</td></tr>
          <tr><td><code>{@link #zentemex_ad_sdk_android_MasAdView_refreshAnimation jp.co.selnovex.satbox.magicalmagic:refreshAnimation}</code></td><td> <p><strong>バナー切替時のフェードイン・フェードアウトアニメーションの速度</strong>です。</td></tr>
          <tr><td><code>{@link #zentemex_ad_sdk_android_MasAdView_requestInterval jp.co.selnovex.satbox.magicalmagic:requestInterval}</code></td><td> <p><strong>リクエスト間隔</strong>です。</td></tr>
          <tr><td><code>{@link #zentemex_ad_sdk_android_MasAdView_testMode jp.co.selnovex.satbox.magicalmagic:testMode}</code></td><td> <p><strong>テストモード設定</strong>です。</td></tr>
          <tr><td><code>{@link #zentemex_ad_sdk_android_MasAdView_visibility jp.co.selnovex.satbox.magicalmagic:visibility}</code></td><td> <p><strong>バナーの表示設定</strong>です。</td></tr>
          </table>
           @see #zentemex_ad_sdk_android_MasAdView_backgroundColor
           @see #zentemex_ad_sdk_android_MasAdView_requestInterval
           @see #zentemex_ad_sdk_android_MasAdView_refreshAnimation
           @see #zentemex_ad_sdk_android_MasAdView_visibility
           @see #zentemex_ad_sdk_android_MasAdView_testMode
         */
        public static final int[] zentemex_ad_sdk_android_MasAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.magicalmagic.R.attr#backgroundColor}
          attribute's value can be found in the {@link #zentemex_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.magicalmagic:backgroundColor
        */
        public static final int zentemex_ad_sdk_android_MasAdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.magicalmagic.R.attr#refreshAnimation}
          attribute's value can be found in the {@link #zentemex_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.magicalmagic:refreshAnimation
        */
        public static final int zentemex_ad_sdk_android_MasAdView_refreshAnimation = 2;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.magicalmagic.R.attr#requestInterval}
          attribute's value can be found in the {@link #zentemex_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.magicalmagic:requestInterval
        */
        public static final int zentemex_ad_sdk_android_MasAdView_requestInterval = 1;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.magicalmagic.R.attr#testMode}
          attribute's value can be found in the {@link #zentemex_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.magicalmagic:testMode
        */
        public static final int zentemex_ad_sdk_android_MasAdView_testMode = 4;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.magicalmagic.R.attr#visibility}
          attribute's value can be found in the {@link #zentemex_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.magicalmagic:visibility
        */
        public static final int zentemex_ad_sdk_android_MasAdView_visibility = 3;
    }
}
