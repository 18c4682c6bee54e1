package org.melrolin.android.conjugator_demo_fr;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f070000;
        public static final int ga_reportUncaughtExceptions=0x7f070001;
    }
    public static final class dimen {
        /** Text sizes small, medium, large
         */
        public static final int textsz_LARGE=0x7f080008;
        public static final int textsz_Large=0x7f080007;
        public static final int textsz_MEDIUM=0x7f080005;
        public static final int textsz_Medium=0x7f080004;
        public static final int textsz_SMALL=0x7f080002;
        public static final int textsz_Small=0x7f080001;
        public static final int textsz_large=0x7f080006;
        public static final int textsz_medium=0x7f080003;
        public static final int textsz_small=0x7f080000;
    }
    public static final class drawable {
        public static final int logo=0x7f020000;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f0b0001;
        public static final int about_app=0x7f0b0002;
        public static final int about_copyright=0x7f0b0003;
        public static final int about_email_author=0x7f0b0005;
        public static final int about_extra=0x7f0b0009;
        public static final int about_info=0x7f0b0008;
        public static final int about_more_apps=0x7f0b0006;
        public static final int about_rate_app=0x7f0b0007;
        public static final int about_tell_a_fried=0x7f0b0004;
        public static final int about_tos=0x7f0b000a;
        public static final int action_about=0x7f0b001d;
        public static final int action_favorites=0x7f0b0020;
        public static final int action_grammar=0x7f0b001f;
        public static final int action_help=0x7f0b001e;
        public static final int action_prefs=0x7f0b001c;
        public static final int description=0x7f0b000c;
        public static final int favorite=0x7f0b0019;
        public static final int filler=0x7f0b000f;
        public static final int row1=0x7f0b0010;
        public static final int row2=0x7f0b0013;
        public static final int scroll1=0x7f0b0000;
        public static final int splash_continue=0x7f0b0018;
        public static final int splash_faq=0x7f0b0011;
        public static final int splash_filler=0x7f0b0016;
        public static final int splash_more_apps=0x7f0b0014;
        public static final int splash_progress=0x7f0b0017;
        public static final int splash_rate_app=0x7f0b0012;
        public static final int splash_suggestions=0x7f0b0015;
        public static final int text1=0x7f0b000d;
        public static final int text2=0x7f0b000e;
        public static final int title=0x7f0b000b;
        public static final int toolbar=0x7f0b001a;
        public static final int toolbar_title=0x7f0b001b;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int browser_row=0x7f030001;
        public static final int checked_two_lines=0x7f030002;
        public static final int splash=0x7f030003;
        public static final int star_button=0x7f030004;
        public static final int toolbar=0x7f030005;
    }
    public static final class menu {
        public static final int menu=0x7f0a0000;
    }
    public static final class raw {
        public static final int html=0x7f050000;
        public static final int str=0x7f050001;
        public static final int vf=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060076;
        public static final int app_url=0x7f060001;
        public static final int button_accept=0x7f060008;
        public static final int button_back=0x7f060009;
        public static final int button_cancel=0x7f06000a;
        public static final int button_conjugate=0x7f06000b;
        public static final int button_continue=0x7f06000c;
        public static final int button_create_new_drill=0x7f06000d;
        public static final int button_delete=0x7f06000e;
        public static final int button_edit=0x7f06000f;
        public static final int button_email_author=0x7f060010;
        public static final int button_exit_drill=0x7f060012;
        public static final int button_explore=0x7f060011;
        public static final int button_faq=0x7f060014;
        public static final int button_favorites=0x7f060013;
        public static final int button_help=0x7f060015;
        public static final int button_more_apps=0x7f060016;
        public static final int button_never_again=0x7f060017;
        public static final int button_ok=0x7f060018;
        public static final int button_rate_app=0x7f060019;
        public static final int button_save=0x7f06001a;
        public static final int button_save_drill=0x7f06001b;
        public static final int button_select_all=0x7f06001c;
        public static final int button_select_none=0x7f06001d;
        public static final int button_show_only_favorites=0x7f06001e;
        public static final int button_start=0x7f06001f;
        public static final int button_suggestions=0x7f060020;
        public static final int button_tell_a_friend=0x7f060021;
        public static final int button_tts_disable=0x7f060022;
        public static final int button_tts_install=0x7f060023;
        public static final int choice_adjectives=0x7f06002a;
        public static final int choice_articles=0x7f060029;
        public static final int choice_modes=0x7f06002b;
        public static final int choice_nouns=0x7f060028;
        public static final int choice_pronouns=0x7f060024;
        public static final int choice_tenses=0x7f060025;
        public static final int choice_verbs=0x7f060026;
        public static final int choice_words=0x7f060027;
        public static final int copyright=0x7f060002;
        public static final int dialog_acquire_start=0x7f06002c;
        public static final int dialog_delete_drill=0x7f06002d;
        public static final int dialog_first_ever=0x7f06002f;
        public static final int dialog_learn_ahead_start=0x7f060030;
        public static final int dialog_no_more_cards=0x7f060031;
        public static final int dialog_reset_drill=0x7f06002e;
        public static final int dialog_retention_start=0x7f060032;
        public static final int drill_broken=0x7f060033;
        public static final int drill_not_started=0x7f060034;
        public static final int drill_review_is_due=0x7f060035;
        public static final int error_cannot_overwrite=0x7f060036;
        public static final int error_file_version=0x7f060037;
        public static final int error_load_drill=0x7f060038;
        public static final int error_no_name=0x7f060039;
        public static final int error_save_drill=0x7f06003a;
        public static final int error_sd_card=0x7f06003b;
        public static final int error_too_many_items3=0x7f060040;
        public static final int error_tts_init=0x7f06003c;
        public static final int error_zero_items=0x7f06003d;
        public static final int error_zero_items2=0x7f06003e;
        public static final int error_zero_items3=0x7f06003f;
        public static final int expired=0x7f060006;
        public static final int ga_trackingId=0x7f060000;
        public static final int header_drill_name=0x7f060042;
        public static final int header_drill_stats=0x7f060041;
        public static final int language=0x7f060077;
        public static final int menu_about=0x7f060043;
        public static final int menu_conjugation=0x7f060044;
        public static final int menu_edit=0x7f060045;
        public static final int menu_grammar=0x7f060046;
        public static final int menu_help=0x7f060047;
        public static final int menu_preferences=0x7f060048;
        public static final int menu_reset=0x7f06004b;
        public static final int menu_search=0x7f06004c;
        public static final int menu_stats=0x7f060049;
        public static final int menu_website=0x7f06004a;
        public static final int more_verbs_in_pro_version=0x7f060004;
        public static final int more_words_in_pro_version=0x7f060005;
        public static final int name_this_drill=0x7f06004d;
        public static final int no_results=0x7f06004e;
        public static final int pref_background=0x7f06004f;
        public static final int pref_background_dark=0x7f060051;
        public static final int pref_background_lite=0x7f060050;
        public static final int pref_columns=0x7f060052;
        public static final int pref_conjugation=0x7f060053;
        public static final int pref_create_sample_drills=0x7f060054;
        public static final int pref_ignore_accents=0x7f060055;
        public static final int pref_remember_zoom=0x7f060056;
        public static final int pref_search_translations=0x7f060057;
        public static final int pref_show_backups=0x7f060058;
        public static final int pref_show_help_button=0x7f060059;
        public static final int pref_show_pronouns=0x7f06005a;
        public static final int pref_show_title=0x7f06005b;
        public static final int pref_show_translation=0x7f06005c;
        public static final int pref_skip_splash=0x7f06005d;
        public static final int pref_title_conjugator=0x7f06005e;
        public static final int pref_title_general=0x7f06005f;
        public static final int pref_title_search=0x7f060060;
        public static final int pref_title_tense_selection=0x7f060061;
        public static final int pref_title_trainer=0x7f060062;
        public static final int pref_translation_back=0x7f060063;
        public static final int pref_translation_front=0x7f060064;
        public static final int pref_translation_language=0x7f060066;
        public static final int pref_tts=0x7f060065;
        public static final int pref_tts_bottom=0x7f060067;
        public static final int pref_tts_speed=0x7f060068;
        public static final int pref_vibrate=0x7f060069;
        public static final int read_help_texts=0x7f06006a;
        public static final int requires_write_permission=0x7f06006d;
        public static final int resource_language=0x7f060003;
        public static final int sample_drill=0x7f06006b;
        public static final int show_answer=0x7f06006c;
        public static final int terms_of_service=0x7f06006e;
        public static final int title_edit=0x7f06006f;
        public static final int title_edit_create=0x7f060070;
        public static final int title_favs_selected=0x7f060071;
        public static final int title_main=0x7f060072;
        public static final int title_search_verbform=0x7f060074;
        public static final int title_selected=0x7f060073;
        public static final int title_trainer=0x7f060075;
        public static final int update_available=0x7f060007;
    }
    public static final class style {
        public static final int AppicenterStyle=0x7f090000;
        public static final int MyTheme=0x7f090001;
    }
    public static final class xml {
        public static final int searchable=0x7f040000;
    }
}
