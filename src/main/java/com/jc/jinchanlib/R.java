package com.jc.jinchanlib;

public final class R {

    public static final class style {
        public static final int jcButtonStyle = 0x7f080000;
        public static final int jcNormalDialogStyle = 0x7f080001;
    }

    public static final class string {
        public static final int app_name = 0x7f070000;
    }


    public static final class layout {
        public static final int jc_dialog_normal = 0x7f040002;
    }

    public static final class id {
        public static final int jc_dialog_cancel_btn = 0x7f09000a;
        public static final int jc_dialog_confirm_btn = 0x7f090009;
        public static final int jc_dialog_container = 0x7f090006;
        public static final int jc_dialog_message = 0x7f090008;
        public static final int jc_dialog_title = 0x7f090007;
    }

    public static final class drawable {
        public static final int jc_dialog_bg = 0x7f020004;
        public static final int jc_dialog_btn_bg = 0x7f020005;
    }
}
