package com.quavevel.android.dicegamelib;

public final class R {
    private R() {}

    public final static class attr {
        private attr() {}

        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int allowShortcuts = 2130771971;
        public static final int buttonSize = 2130771972;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771974;
        public static final int contentProviderUri = 2130771975;
        public static final int corpusId = 2130771976;
        public static final int corpusVersion = 2130771977;
        public static final int defaultIntentAction = 2130771978;
        public static final int defaultIntentActivity = 2130771979;
        public static final int defaultIntentData = 2130771980;
        public static final int documentMaxAgeSecs = 2130771981;
        public static final int featureType = 2130771982;
        public static final int imageAspectRatio = 2130771983;
        public static final int imageAspectRatioAdjust = 2130771984;
        public static final int indexPrefixes = 2130771985;
        public static final int inputEnabled = 2130771986;
        public static final int noIndex = 2130771987;
        public static final int paramName = 2130771988;
        public static final int paramValue = 2130771989;
        public static final int perAccountTemplate = 2130771990;
        public static final int schemaOrgProperty = 2130771991;
        public static final int schemaOrgType = 2130771992;
        public static final int scopeUris = 2130771993;
        public static final int searchEnabled = 2130771994;
        public static final int searchLabel = 2130771995;
        public static final int sectionContent = 2130771996;
        public static final int sectionFormat = 2130771997;
        public static final int sectionId = 2130771998;
        public static final int sectionType = 2130771999;
        public static final int sectionWeight = 2130772000;
        public static final int semanticallySearchable = 2130772001;
        public static final int settingsDescription = 2130772002;
        public static final int sourceClass = 2130772003;
        public static final int subsectionSeparator = 2130772004;
        public static final int toAddressesSection = 2130772005;
        public static final int trimmable = 2130772006;
        public static final int userInputSection = 2130772007;
        public static final int userInputTag = 2130772008;
        public static final int userInputValue = 2130772009;
    }

    public final static class color {
        private color() {}

        public static final int common_google_signin_btn_text_dark = 2130837504;
        public static final int common_google_signin_btn_text_dark_default = 2130837505;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837506;
        public static final int common_google_signin_btn_text_dark_focused = 2130837507;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837508;
        public static final int common_google_signin_btn_text_light = 2130837509;
        public static final int common_google_signin_btn_text_light_default = 2130837510;
        public static final int common_google_signin_btn_text_light_disabled = 2130837511;
        public static final int common_google_signin_btn_text_light_focused = 2130837512;
        public static final int common_google_signin_btn_text_light_pressed = 2130837513;
        public static final int common_google_signin_btn_tint = 2130837514;
    }

    public final static class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 2130903040;
        public static final int common_google_signin_btn_icon_dark = 2130903041;
        public static final int common_google_signin_btn_icon_dark_focused = 2130903042;
        public static final int common_google_signin_btn_icon_dark_normal = 2130903043;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130903044;
        public static final int common_google_signin_btn_icon_disabled = 2130903045;
        public static final int common_google_signin_btn_icon_light = 2130903046;
        public static final int common_google_signin_btn_icon_light_focused = 2130903047;
        public static final int common_google_signin_btn_icon_light_normal = 2130903048;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130903049;
        public static final int common_google_signin_btn_text_dark = 2130903050;
        public static final int common_google_signin_btn_text_dark_focused = 2130903051;
        public static final int common_google_signin_btn_text_dark_normal = 2130903052;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130903053;
        public static final int common_google_signin_btn_text_disabled = 2130903054;
        public static final int common_google_signin_btn_text_light = 2130903055;
        public static final int common_google_signin_btn_text_light_focused = 2130903056;
        public static final int common_google_signin_btn_text_light_normal = 2130903057;
        public static final int common_google_signin_btn_text_light_normal_background = 2130903058;
        public static final int fakead = 2130903059;
        public static final int googleg_disabled_color_18 = 2130903060;
        public static final int googleg_standard_color_18 = 2130903061;
        public static final int ic_plusone_medium_off_client = 2130903062;
        public static final int ic_plusone_small_off_client = 2130903063;
        public static final int ic_plusone_standard_off_client = 2130903064;
        public static final int ic_plusone_tall_off_client = 2130903065;
    }

    public final static class id {
        private id() {}

        public static final int adjust_height = 2130968576;
        public static final int adjust_width = 2130968577;
        public static final int auto = 2130968579;
        public static final int contact = 2130968580;
        public static final int dark = 2130968581;
        public static final int date = 2130968582;
        public static final int demote_common_words = 2130968583;
        public static final int demote_rfc822_hostnames = 2130968584;
        public static final int email = 2130968585;
        public static final int html = 2130968588;
        public static final int icon_only = 2130968589;
        public static final int icon_uri = 2130968590;
        public static final int index_entity_types = 2130968591;
        public static final int instant_message = 2130968592;
        public static final int intent_action = 2130968593;
        public static final int intent_activity = 2130968594;
        public static final int intent_data = 2130968595;
        public static final int intent_data_id = 2130968596;
        public static final int intent_extra_data = 2130968597;
        public static final int large_icon_uri = 2130968598;
        public static final int light = 2130968599;
        public static final int match_global_nicknames = 2130968600;
        public static final int none = 2130968601;
        public static final int omnibox_title_section = 2130968602;
        public static final int omnibox_url_section = 2130968603;
        public static final int plain = 2130968604;
        public static final int rfc822 = 2130968605;
        public static final int standard = 2130968606;
        public static final int text1 = 2130968607;
        public static final int text2 = 2130968608;
        public static final int thing_proto = 2130968609;
        public static final int url = 2130968610;
        public static final int wide = 2130968611;
    }

    public final static class integer {
        private integer() {}

        public static final int google_play_services_version = 2131034112;
    }

    public final static class string {
        private string() {}

        public static final int app_name = 2131296257;
        public static final int common_google_play_services_enable_button = 2131296266;
        public static final int common_google_play_services_enable_text = 2131296267;
        public static final int common_google_play_services_enable_title = 2131296268;
        public static final int common_google_play_services_install_button = 2131296269;
        public static final int common_google_play_services_install_text = 2131296270;
        public static final int common_google_play_services_install_title = 2131296271;
        public static final int common_google_play_services_notification_channel_name = 2131296272;
        public static final int common_google_play_services_notification_ticker = 2131296273;
        public static final int common_google_play_services_unknown_issue = 2131296274;
        public static final int common_google_play_services_unsupported_text = 2131296275;
        public static final int common_google_play_services_update_button = 2131296276;
        public static final int common_google_play_services_update_text = 2131296277;
        public static final int common_google_play_services_update_title = 2131296278;
        public static final int common_google_play_services_updating_text = 2131296279;
        public static final int common_google_play_services_wear_update_text = 2131296280;
        public static final int common_open_on_phone = 2131296281;
        public static final int common_signin_button_text = 2131296282;
        public static final int common_signin_button_text_long = 2131296283;
        public static final int s1 = 2131296456;
        public static final int s2 = 2131296457;
        public static final int s3 = 2131296458;
        public static final int s4 = 2131296459;
        public static final int s5 = 2131296460;
        public static final int s6 = 2131296461;
        public static final int s7 = 2131296462;
    }

    public final static class style {
        private style() {}

        public static final int Theme_IAPTheme = 2131361792;
    }

    public final static class styleable {
        private styleable() {}

        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AppDataSearch = {};
        public static final int[] Corpus = {2130771975, 2130771976, 2130771977, 2130771981, 2130771990, 2130771992, 2130772001, 2130772006};
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int[] FeatureParam = {2130771988, 2130771989};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int[] GlobalSearch = {2130771978, 2130771979, 2130771980, 2130771994, 2130771995, 2130772002};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchCorpus = {2130771971};
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int[] GlobalSearchSection = {2130771996, 2130771999};
        public static final int[] IMECorpus = {2130771986, 2130772003, 2130772005, 2130772007, 2130772008, 2130772009};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int[] LoadingImageView = {2130771973, 2130771983, 2130771984};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] Section = {2130771985, 2130771987, 2130771991, 2130771997, 2130771998, 2130772000, 2130772004};
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int[] SectionFeature = {2130771982};
        public static final int SectionFeature_featureType = 0;
        public static final int[] SignInButton = {2130771972, 2130771974, 2130771993};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
