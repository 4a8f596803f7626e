/*
 * Holds the route path strings that pages register under and that callers pass to Router.navigate
 * or Router.createPostcard, grouped into nested classes by feature area. Each path is a public
 * static final String, so it is a compile-time constant that can also be used inside annotations.
 * A path must match the one a target page is registered with exactly, or navigation finds no
 * destination.
 */
package com.fendarel;

/**
 * 路由路径统一管理
 */
public class RouterPath {

    /**
     * 打印生成页面相关路由
     */
    public static class Printer {
        /**
         * The first path segment, here "printer", is the group ARouter uses by default, so every
         * path in this class shares one group; PrinterStatusDialog opens
         * consumablesInstallationGuidePath from a clickable link.
         */
        public static final String connectPath = "/printer/connect";
        public static final String detailPath = "/printer/detail";
        public static final String blufiPath = "/printer/blufi";
        public static final String consumablesInstallationGuidePath = "/printer/consumables_installation_guide";
        public static final String sensorCalibrationPath = "/printer/sensor_calibration";
    }

    /**
     * 文档生成页面相关路由
     */
    public static class Document {
        /**
         * All Document paths sit under the "document" group; printDocPath, printPdfPath and
         * printTxtPath differ only in their last segment, so each must be kept distinct from the
         * others.
         */
        public static final String documentMainPath = "/document/main";
        public static final String printDocumentPath = "/document/print_document";
        public static final String pageSelectPath = "/document/page_select";
        public static final String printDocPath = "/document/print_doc";
        public static final String printPdfPath = "/document/print_pdf";
        public static final String printTxtPath = "/document/print_txt";
        public static final String cropPath = "/document/crop";
    }

    /**
     * 拼图生成页面相关路由
     */
    public static class Puzzle {
        /**
         * All Puzzle paths use the "puzzle" first segment, which is separate from the App class
         * even where page names look alike, such as templatePath here and printTemplatePath in
         * App.
         */
        public static final String printPicturePath = "/puzzle/print_picture";
        public static final String templatePath = "/puzzle/template";
        public static final String imageFilterPath = "/puzzle/image_filter";
        public static final String imagePickerPath = "/puzzle/image_picker";
    }

    /**
     * 封装的小插件模块相关路由
     */
    public static class Widget {
        /**
         * These two paths do not share a group: one begins with "imgpicker" and the other with
         * "zxing", so the class groups them by use rather than by path prefix.
         */
        public static final String imageCropPath = "/imgpicker/image_crop";
        public static final String scanQrcodePath = "/zxing/scan_qrcode";
    }

    /**
     * 用户信息相关页面路由
     */
    public static class Auth {
        /**
         * Every Auth path starts with "/auth/", so all six fall in the same default group.
         */
        public static final String loginPath = "/auth/login";
        public static final String picVerificationPath = "/auth/pic_verification";
        public static final String resetPasswordPath = "/auth/reset_password";
        public static final String bindMobilePath = "/auth/bind_mobile";
        public static final String updateMobileEmailPath = "/auth/update_mobile_email";
        public static final String threePartPath = "/auth/three_part";
    }

    /**
     * 首页功能相关
     */
    public static class App {
        /**
         * Most paths in this class start with "/app/", but imagePreviewPath below uses "/core/",
         * so it belongs to a different default group than its neighbours.
         */
        public static final String cropRotateRemoveHandWritingPath = "/app/crop_rotate_remove_hand_writing";
        public static final String eraserPicPath = "/app/eraser_pic";
        public static final String sortRemoveHandWritingPath = "/app/sort_remove_hand_writing";
        public static final String removeHandWritingDraftPath = "/app/remove_hand_writing_draft";
        public static final String identityCardPath = "/app/identity_card";
        public static final String ocrPath = "/app/ocr";
        public static final String webHomePath = "/app/web_home";
        public static final String webDetailPath = "/app/web_detail";
        public static final String bannerEditPath = "/app/banner_edit";
        public static final String draftsListPath = "/app/drafts_list";
        public static final String draftsPicsPath = "/app/drafts_pics";
        public static final String graffitiPath = "/app/graffiti";
        public static final String noteLandscapePath = "/app/note_landscape";
        public static final String notePortraitPath = "/app/note_portrait";
        public static final String templateDraftsPath = "/app/template_drafts";
        public static final String labelCreatePath = "/app/label_create";
        public static final String labelDraftPath = "/app/label_draft";
        public static final String scanDocumentPath = "/app/scan_document";
        public static final String todoListEditPath = "/app/todo_list_edit";
        public static final String qrCodePath = "/app/qr_code";
        public static final String briefStrokesPath = "/app/brief_strokes";
        /**
         * Kept in App yet routed under "/core/"; moving it to the "/app/" prefix would only work
         * if the target page is registered with the same new path.
         */
        public static final String imagePreviewPath = "/core/image_preview";
        public static final String commonWebPath = "/app/common_web";
        public static final String splashPath = "/app/splash";
        public static final String mainPath = "/app/main";
        public static final String printTemplatePath = "/app/print_template";
        public static final String a4CommonPrintPreviewPath = "/app/a4_common_print_preview";
        public static final String commonPrintPreviewPath = "/app/common_print_preview";
        public static final String takePicPath = "/app/take_pic";
        public static final String userInfoPath = "/app/user_info";
        public static final String updateAvatarPath = "/app/update_avatar";
        public static final String settingPath = "/app/setting";
        public static final String aboutAppPath = "/app/about_app";
        public static final String driveDownloadPath = "/app/drive_download";
        public static final String permissionManagePath = "/app/permission_manage";
        public static final String feedbackSubmitPath = "/app/feedback_submit";
        public static final String feedbackHistoryPath = "/app/feedback_history";
        public static final String feedbackHistoryDetailPath = "/app/feedback_history_detail";
        public static final String oralArithmeticPath = "/app/oral_arithmetic";
        public static final String strategyPath = "/app/strategy";
        public static final String videoGsyPath = "/app/video_gsy";
        public static final String accountCancellationPath = "/app/account_cancellation";
        public static final String cropAvatarPath = "/app/crop_avatar";
        public static final String editRemoveHandWritingPath = "/app/edit_remove_hand_writing";
    }

    /**
     * 通用Extras常量
     */
    public static class Extras {
        /**
         * An int rather than a path; it is the only non-String constant in RouterPath and equals
         * 0.
         */
        public static final int defaultCode = 0;
    }

}
