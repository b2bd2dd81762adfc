package com.cn.quanerel.ad;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int ADBgColor = 2131034112;
        public static final int colorBgRewardNight = 2131034169;
        public static final int colorDividerNoAd = 2131034171;
        public static final int colorFgRewardNight = 2131034172;

        private color() {
        }
    }

    public static final class dimen {
        public static final int itemHeightAlertNoAd = 2131099828;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ad_cover_btn_bg = 2131165569;
        public static final int bg_alert_no_ad = 2131165584;
        public static final int bg_end_time_reward_video_remove_ad = 2131165601;
        public static final int bg_end_time_reward_video_remove_ad_night = 2131165602;
        public static final int bg_hms_end_time_reward_video_remove_ad = 2131165606;
        public static final int bg_hms_end_time_reward_video_remove_ad_night = 2131165607;
        public static final int bg_pop_reward_video_remove_ad = 2131165622;
        public static final int bg_pop_reward_video_remove_ad_night = 2131165623;
        public static final int bg_reward_video_remove_ad_1 = 2131165634;
        public static final int bg_reward_video_remove_ad_2 = 2131165635;
        public static final int bg_reward_video_remove_ad_3 = 2131165636;
        public static final int bg_reward_video_remove_ad_4 = 2131165637;
        public static final int bg_reward_video_remove_ad_5 = 2131165638;
        public static final int bg_round_white_big = 2131165640;
        public static final int bg_unable_reward_video_no_ad = 2131165652;
        public static final int bg_unable_reward_video_no_ad_night = 2131165653;
        public static final int bg_video_task_border = 2131165656;
        public static final int bg_video_task_off;
        public static final int bg_video_task_on;
        public static final int btn_bg_blue = 2131165669;
        public static final int btn_bg_creative = 2131165670;
        public static final int btn_bg_red = 2131165671;
        public static final int demo_mute = 2131165692;
        public static final int dislike_icon = 2131165699;
        public static final int downloadicon = 2131165700;
        public static final int fg_pop_reward_video_remove_ad_night;
        public static final int fg_reward_video_remove_ad = 2131165704;
        public static final int fg_reward_video_remove_ad_night = 2131165705;
        public static final int mediation_btn_bg_creative = 2131166015;
        public static final int remove_ad = 2131166121;
        public static final int tt_ad_cover_btn_begin_bg = 2131166431;
        public static final int tt_dislike = 2131166437;
        public static final int tt_mute = 2131166438;

        static {
            bg_video_task_off = 2131165657;
            bg_video_task_on = 2131165658;
            fg_pop_reward_video_remove_ad_night = 2131165703;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_contentPanel = 2131230814;
        public static final int ad_title_creative_btn_layout = 2131230815;
        public static final int app_info;
        public static final int app_name;
        public static final int appname = 2131230828;
        public static final int appversion = 2131230829;
        public static final int author_name;
        public static final int btn_listitem_creative;
        public static final int btn_listitem_remove = 2131230880;
        public static final int btn_listitem_stop = 2131230881;
        public static final int cancel_button;
        public static final int confirm_button;
        public static final int developername = 2131230961;
        public static final int function_desc_url = 2131231043;
        public static final int icon_source_layout = 2131231068;
        public static final int img_logo = 2131231170;
        public static final int imgBuyVip;
        public static final int imgClose;
        public static final int imgHintDesc;
        public static final int imgHintDesc2;
        public static final int imgSkuLeftBottom;
        public static final int imgSkuLeftIndicator;
        public static final int imgSkuLeftTop;
        public static final int imgSkuRightBottom;
        public static final int imgSkuRightIndicator;
        public static final int imgSkuRightTop;
        public static final int imgTask;
        public static final int imgTitleBg;
        public static final int imgVideoIcon;
        public static final int iv_listitem_dislike;
        public static final int iv_listitem_dislike_layout = 2131231199;
        public static final int iv_listitem_express = 2131231200;
        public static final int iv_listitem_icon;
        public static final int iv_listitem_image;
        public static final int iv_listitem_image1;
        public static final int iv_listitem_image2;
        public static final int iv_listitem_image3;
        public static final int iv_listitem_video;
        public static final int layout_image_group = 2131231918;
        public static final int listitem_ad_compliance_layout = 2131231933;
        public static final int listitem_ad_express = 2131231934;
        public static final int lltAlertNoAd = 2131231941;
        public static final int lltBg;
        public static final int lltCountDown;
        public static final int lltRemoveAdTime;
        public static final int lltSku;
        public static final int lltTitle;
        public static final int lltTitle2;
        public static final int lltVideoBg;
        public static final int lv_dislike_custom;
        public static final int package_size;
        public static final int permissionlist = 2131232148;
        public static final int permissions_content;
        public static final int permissionurl = 2131232151;
        public static final int permissions_url;
        public static final int privacyurl = 2131232168;
        public static final int privacy_agreement;
        public static final int progressTask;
        public static final int recyclerViewTask;
        public static final int reg_number = 2131232208;
        public static final int rltSkuLeft;
        public static final int rltSkuRight;
        public static final int tt_ad_logo;
        public static final int tv_card_tag = 2131232489;
        public static final int tv_listitem_ad_desc;
        public static final int tv_listitem_ad_source;
        public static final int tv_listitem_ad_title;
        public static final int tv_personalize_prompt = 2131232507;
        public static final int tv_source_desc_layout = 2131232511;
        public static final int txtBack;
        public static final int txtBuyVip;
        public static final int txtCloseCountDown;
        public static final int txtCountDownDesc;
        public static final int txtDesc;
        public static final int txtDone1;
        public static final int txtDone2;
        public static final int txtDone3;
        public static final int txtDone4;
        public static final int txtDone5;
        public static final int txtGetVideo;
        public static final int txtHintDesc;
        public static final int txtHintDesc2;
        public static final int txtHintTitle;
        public static final int txtHintTitle2;
        public static final int txtName;
        public static final int txtNoAdRewardVideo;
        public static final int txtNoAdVip;
        public static final int txtSkuLeftDesc;
        public static final int txtSkuLeftTitle;
        public static final int txtSkuRightDesc;
        public static final int txtSkuRightTitle;
        public static final int txtTime;
        public static final int txtWait1;
        public static final int txtWait2;
        public static final int txtWait3;
        public static final int txtWait4;
        public static final int txtWait5;
        public static final int txtWatch1;
        public static final int txtWatch2;
        public static final int txtWatch3;
        public static final int txtWatch4;
        public static final int txtWatch5;
        public static final int version_name;
        public static final int viewCurrent1;
        public static final int viewCurrent2;
        public static final int viewCurrent3;
        public static final int viewCurrent4;
        public static final int viewCurrent5;
        public static final int viewCutLine = 2131235738;
        public static final int viewDone1;
        public static final int viewDone2;
        public static final int viewDone3;
        public static final int viewDone4;
        public static final int viewDone5;

        static {
            app_info = 2131230826;
            app_name = 2131230827;
            author_name = 2131230833;
            btn_listitem_creative = 2131230879;
            cancel_button = 2131230888;
            confirm_button = 2131230926;
            imgBuyVip = 2131231102;
            imgClose = 2131231109;
            imgHintDesc = 2131231121;
            imgHintDesc2 = 2131231122;
            imgSkuLeftBottom = 2131231143;
            imgSkuLeftIndicator = 2131231144;
            imgSkuLeftTop = 2131231145;
            imgSkuRightBottom = 2131231146;
            imgSkuRightIndicator = 2131231147;
            imgSkuRightTop = 2131231148;
            imgTask = 2131231153;
            imgTitleBg = 2131231154;
            imgVideoIcon = 2131231159;
            iv_listitem_dislike = 2131231198;
            iv_listitem_icon = 2131231201;
            iv_listitem_image = 2131231202;
            iv_listitem_image1 = 2131231203;
            iv_listitem_image2 = 2131231204;
            iv_listitem_image3 = 2131231205;
            iv_listitem_video = 2131231206;
            lltBg = 2131231943;
            lltCountDown = 2131231956;
            lltRemoveAdTime = 2131231987;
            lltSku = 2131231995;
            lltTitle = 2131232000;
            lltTitle2 = 2131232001;
            lltVideoBg = 2131232009;
            lv_dislike_custom = 2131232031;
            package_size = 2131232132;
            permissions_content = 2131232149;
            permissions_url = 2131232150;
            privacy_agreement = 2131232167;
            progressTask = 2131232170;
            recyclerViewTask = 2131232204;
            rltSkuLeft = 2131232265;
            rltSkuRight = 2131232266;
            tt_ad_logo = 2131232455;
            tv_listitem_ad_desc = 2131232498;
            tv_listitem_ad_source = 2131232499;
            tv_listitem_ad_title = 2131232500;
            txtBack = 2131235520;
            txtBuyVip = 2131235529;
            txtCloseCountDown = 2131235536;
            txtCountDownDesc = 2131235546;
            txtDesc = 2131235554;
            txtDone1 = 2131235556;
            txtDone2 = 2131235557;
            txtDone3 = 2131235558;
            txtDone4 = 2131235559;
            txtDone5 = 2131235560;
            txtGetVideo = 2131235570;
            txtHintDesc = 2131235574;
            txtHintDesc2 = 2131235575;
            txtHintTitle = 2131235576;
            txtHintTitle2 = 2131235577;
            txtName = 2131235594;
            txtNoAdRewardVideo = 2131235598;
            txtNoAdVip = 2131235599;
            txtSkuLeftDesc = 2131235654;
            txtSkuLeftTitle = 2131235655;
            txtSkuRightDesc = 2131235656;
            txtSkuRightTitle = 2131235657;
            txtTime = 2131235669;
            txtWait1 = 2131235695;
            txtWait2 = 2131235696;
            txtWait3 = 2131235697;
            txtWait4 = 2131235698;
            txtWait5 = 2131235699;
            txtWatch1 = 2131235700;
            txtWatch2 = 2131235701;
            txtWatch3 = 2131235702;
            txtWatch4 = 2131235703;
            txtWatch5 = 2131235704;
            version_name = 2131235719;
            viewCurrent1 = 2131235733;
            viewCurrent2 = 2131235734;
            viewCurrent3 = 2131235735;
            viewCurrent4 = 2131235736;
            viewCurrent5 = 2131235737;
            viewDone1 = 2131235740;
            viewDone2 = 2131235741;
            viewDone3 = 2131235742;
            viewDone4 = 2131235743;
            viewDone5 = 2131235744;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int adp_video_task;
        public static final int alert_dislike_dialog;
        public static final int alert_no_ad;
        public static final int listitem_ad_compliance_layout = 2131427738;
        public static final int listitem_ad_download_btn_layout = 2131427739;
        public static final int listitem_ad_express = 2131427740;
        public static final int listitem_ad_group_pic = 2131427741;
        public static final int listitem_ad_icon_source_layout = 2131427742;
        public static final int listitem_ad_large_pic = 2131427743;
        public static final int listitem_ad_large_video = 2131427744;
        public static final int listitem_ad_native_express = 2131427745;
        public static final int listitem_ad_small_pic = 2131427746;
        public static final int listitem_ad_title_creative_btn_layout = 2131427747;
        public static final int mediation_listitem_ad_download_btn_layout = 2131427766;
        public static final int mediation_listitem_ad_group_pic;
        public static final int mediation_listitem_ad_icon_source_layout = 2131427768;
        public static final int mediation_listitem_ad_large_pic;
        public static final int mediation_listitem_ad_large_video;
        public static final int mediation_listitem_ad_small_pic;
        public static final int mediation_listitem_ad_title_creative_btn_layout = 2131427772;
        public static final int mediation_listitem_ad_vertical_pic;
        public static final int pop_reward_video_remove_ad;
        public static final int pop_reward_video_remove_ad_all_done;
        public static final int pop_video_vip;
        public static final int pop_video_vip_scroll_task;

        static {
            adp_video_task = 2131427448;
            alert_dislike_dialog = 2131427455;
            alert_no_ad = 2131427458;
            mediation_listitem_ad_group_pic = 2131427767;
            mediation_listitem_ad_large_pic = 2131427769;
            mediation_listitem_ad_large_video = 2131427770;
            mediation_listitem_ad_small_pic = 2131427771;
            mediation_listitem_ad_vertical_pic = 2131427773;
            pop_reward_video_remove_ad = 2131427847;
            pop_reward_video_remove_ad_all_done = 2131427848;
            pop_video_vip = 2131427849;
            pop_video_vip_scroll_task = 2131427850;
        }

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ad_adfree = 2131558400;
        public static final int ad_adfree_night = 2131558401;
        public static final int ad_bg_element_2 = 2131558402;
        public static final int ad_bg_element_hour_1 = 2131558403;
        public static final int ad_bg_element_min_1 = 2131558404;
        public static final int ad_icon_close = 2131558405;
        public static final int ad_icon_close_night = 2131558406;
        public static final int ad_lable1_bg_1 = 2131558407;
        public static final int ad_lable1_bg_2 = 2131558408;
        public static final int ad_lable1_bg_3 = 2131558409;
        public static final int ad_lable1_bg_4 = 2131558410;
        public static final int ad_lable1_bg_5 = 2131558411;
        public static final int ad_lable_gain = 2131558412;
        public static final int ad_lable_gain_night = 2131558413;
        public static final int bottompopup_icon_clock_off;
        public static final int bottompopup_icon_clock_on;

        static {
            bottompopup_icon_clock_off = 2131558434;
            bottompopup_icon_clock_on = 2131558435;
        }

        private mipmap() {
        }
    }

    public static final class string {
        public static final int txt_skip = 2131755789;

        private string() {
        }
    }

    public static final class style {
        public static final int native_insert_dialog = 2131821771;

        private style() {
        }
    }

    public static final class xml {
        public static final int bd_file_paths = 2131951616;
        public static final int gdt_file_path = 2131951618;
        public static final int mb_provider_paths = 2131951620;
        public static final int network_config = 2131951622;
        public static final int pangle_file_paths = 2131951624;
        public static final int sigmob_provider_paths = 2131951625;

        private xml() {
        }
    }
}
