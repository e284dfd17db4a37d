package com.evdanix.living_sdk;

/**
 * The live module's resource ids, for code that does not use R directly.
 */
public final class LivingResource {
    private LivingResource() {
    }

    public static final class DrawableResource {
        public static final int duia_zbplay = R.drawable.duia_zbplay;
        public static final int duia_zbstop = R.drawable.duia_zbstop;
        public static final int kuaifang1 = R.drawable.kuaifang1;
        public static final int kuaifang125 = R.drawable.kuaifang125;
        public static final int kuaifang15 = R.drawable.kuaifang15;
        public static final int living_btn_ppt_seletor = R.drawable.living_btn_ppt_seletor;
        public static final int living_btn_teacher_seletor = R.drawable.living_btn_teacher_seletor;
        public static final int living_item_recommend_cover = R.drawable.living_item_recommend_cover;
    }

    public static final class StringResource {
        public static final int feedback = R.string.feedback;
        public static final int has_enough_234 = R.string.has_enough_234;
        public static final int loading2 = R.string.loading2;
        public static final int need_234_record = R.string.need_234_record;
        public static final int need_234_warn = R.string.need_234_warn;
        public static final int net_error_tip = R.string.net_error_tip;
        public static final int not_has_234 = R.string.not_has_234;
        public static final int record_end_tip = R.string.record_end_tip;
        public static final int tip_goon = R.string.tip_goon;
        public static final int tip_leave_playing = R.string.tip_leave_playing;
    }

    public static final class IdResource {
        public static final int close_loading = R.id.close_loading;
        public static final int living_back = R.id.living_back;
        public static final int living_ppt = R.id.living_ppt;
        public static final int living_qq = R.id.living_qq;
        public static final int stop_action_view = R.id.stop_action_view;
        public static final int view_hongbao_rl = R.id.view_hongbao_rl;
        public static final int view_item_recommend_group = R.id.view_item_recommend_group;
        public static final int view_num = R.id.view_num;
        public static final int view_pic = R.id.view_pic;
        public static final int view_title = R.id.view_title;
        public static final int xiaoneng_tongzhi = R.id.xiaoneng_tongzhi;
    }

    public static final class LayoutResource {
        public static final int living_item_recommend = R.layout.living_item_recommend;
    }

    public static final class ColorResource {
        public static final int video_bg = R.color.video_bg;
    }
}
