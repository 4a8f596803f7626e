/*
 * Sends analytics events through MobClickAgentProxy, always with the application instance as
 * context, unless the cached channel is "test". There are four entry points: a bare event id, an
 * id with a label, an id with one key/value attribute, and an id with an attribute map. The
 * single-attribute form wraps its pair in a map and passes it to the map form. KEYS holds
 * attribute names and EVENTS holds event ids. Their string values, not the constant names, are
 * what get sent.
 */
package com.evlato;

import com.core.base.CoreApplication;
import com.core.util.CoreUtil;
import com.core.util.StringUtils;
import com.evlato.proxy.MobClickAgentProxy;

import java.util.HashMap;
import java.util.Map;

public class EventUtils {

    /**
     * Read once when the class loads, so the test check always compares against this cached value
     * and does not see a channel change at runtime.
     */
    private static String environment = CoreUtil.getUmengChannel();

    /**
     * Each tracking method calls this first and returns without touching the proxy when the cached
     * channel equals "test".
     */
    private static boolean isTestEnvironment() {
        //在测试环境下，不打点
        return StringUtils.equals("test", environment);
    }

    /**
     * 友盟事件埋点
     *
     * @param eventID 事件id
     */
    public static void trackEvent(String eventID) {
        if (isTestEnvironment()) {
            return;
        }
        // The context comes from CoreApplication, so callers pass only the event id.
        MobClickAgentProxy.trackEvent(CoreApplication.getInstance(), eventID);
    }

    /**
     * 友盟标签埋点
     *
     * @param eventId 事件id
     * @param label   标签
     */
    public static void trackEventLabel(String eventId, String label) {
        if (isTestEnvironment()) {
            return;
        }
        // The label goes to the proxy as its own argument, not inside an attribute map.
        MobClickAgentProxy.trackEventLabel(CoreApplication.getInstance(), eventId, label);
    }

    /**
     * 友盟自定义参数值埋点
     *
     * @param eventId 事件id
     * @param key     参数key
     * @param value   参数值
     */
    public static void trackEventParam(String eventId, String key, Object value) {
        // Checking here as well as in trackEventParams means no map is allocated in the test
        // channel.
        if (isTestEnvironment()) {
            return;
        }
        // A new map is made per call and holds just the one pair given, stored as passed.
        Map<String, Object> param = new HashMap<>();
        param.put(key, value);
        // This event then follows the same path, and the same test check, as a map the caller
        // builds.
        trackEventParams(eventId, param);
    }

    /**
     * 友盟自定义事件埋点
     *
     * @param eventId   事件id
     * @param eventAttr 属性
     */
    public static void trackEventParams(String eventId, Map<String, Object> eventAttr) {
        if (isTestEnvironment()) {
            return;
        }
        // eventAttr can carry several pairs for one event, for example KEY_NAME and KEY_VALUE
        // together.
        MobClickAgentProxy.trackEventParams(CoreApplication.getInstance(), eventId, eventAttr);
    }

    /**
     * Attribute names for the map and single-attribute forms. Renaming a constant stays local to
     * the code, but editing its value changes the attribute name that is reported.
     */
    public static class KEYS {
        /**
         * Generic names that are not tied by naming to any one event id below.
         */
        public static final String KEY_PAPER = "Key_Paper";
        public static final String KEY_TIME = "Key_Time";
        public static final String KEY_VALUE = "Key_Value";
        public static final String KEY_NAME = "Key_Name";

        /**
         * These keys reuse an event id with a "Key_" prefix, for example "Key_Puzzle_Tab_Select"
         * beside the event "Puzzle_Tab_Select". Change both together to keep the pairing.
         */
        public static final String KEY_PUZZLE_TAB_SELECT = "Key_Puzzle_Tab_Select";
        public static final String KEY_PUZZLE_PICTURE_COUNT = "Key_Puzzle_Picture_Count";

        /**
         * The same prefix pattern, matching DOCUMENT_TAB_SELECT and DOCUMENT_ITEM_SELECT in
         * EVENTS.
         */
        public static final String KEY_DOCUMENT_TAB_SELECT = "Key_Document_Tab_Select";
        public static final String KEY_DOCUMENT_ITEM_SELECT = "Key_Document_Item_Select";

        /**
         * Pairs by name with OCR_TAB_SELECT.
         */
        public static final String KEY_OCR_TAB_SELECT = "Key_Ocr_Tab_Select";

        /**
         * Pairs by name with TEMPLATE_TAB_SELECT.
         */
        public static final String KEY_TEMPLATE_TAB_SELECT = "Key_Template_Tab_Select";

        /**
         * No event id shares these names after the prefix, so they are not bound to one event by
         * naming.
         */
        public static final String KEY_URL = "Key_Url";
        public static final String KEY_TITLE = "Key_Title";
    }

    /**
     * Event ids grouped by screen, with each block marked by the comment above it. Values are in
     * Title_Case with underscores, and most end in _Click or _Select. Some, such as HELP_TYPE or
     * PUZZLE_PICTURE_COUNT, end in neither. No two constants here share a value, so each one stays
     * distinguishable once sent.
     */
    public static class EVENTS {
        //隐私协议开始
        public static final String PRIVACY_AGREE_CLICK = "Privacy_Agree_Click";//用户隐私协议提示框-同意按钮点击
        /**
         * The two privacy ids differ only in their middle part, so take care with any spelling
         * change to keep them apart.
         */
        public static final String PRIVACY_NOT_AGREE_CLICK = "Privacy_Not_Agree_Click";//用户隐私协议提示框-暂不使用按钮点击

        //登录开始
        public static final String LOGIN_TAB_SELECT = "Login_Tab_Select";
        /**
         * The login ids mix _Click and _Select suffixes; LOGIN_TAB_SELECT and
         * LOGIN_THIRD_PARTY_SELECT are the _Select ones.
         */
        public static final String LOGIN_FORGET_PASSWORD_CLICK = "Login_Forget_Password_Click";
        public static final String LOGIN_BUTTON_CLICK = "Login_Button_Click";
        public static final String LOGIN_THIRD_PARTY_SELECT = "Login_Third_Party_Select";

        //首页开始
        public static final String HOME_BANNER_CLICK = "Home_Banner_Click";
        /**
         * HOME_HELP_MORE ends in neither suffix, like HELP_TYPE further down.
         */
        public static final String HOME_HELP_MORE = "Home_Help_More";
        public static final String HOME_DIALOG_ACTIVITY_CLICK = "Home_Dialog_Activity_Click";
        public static final String HOME_NAVIGATION_BAR_SELECT = "Home_Navigation_Bar_Select";
        public static final String HOME_SELECT_DEVICE_NAME = "Home_Select_Device_Name";
        public static final String HOME_ADD_DEVICE_CLICK = "Home_Add_Device_Click";
        /**
         * Paper length has both a _Click id and a _Select id, the same pattern as the shutdown
         * time ids in the device detail block.
         */
        public static final String HOME_PAPER_LENGTH_CLICK = "Home_Paper_Length_Click";
        public static final String HOME_PAPER_LENGTH_SELECT = "Home_Paper_Length_Select";
        public static final String HOME_DELWRITING_CLICK = "Home_DelWriting_Click";
        public static final String HOME_ORAL_ARITHMETIC_CLICK = "Home_Oral_Arithmetic_Click";
        /**
         * These three sit in the home block but use a Help_ prefix rather than Home_.
         */
        public static final String HELP_TYPE = "Help_Type";
        public static final String HELP_QA_ITEM = "Help_QA_Item";
        public static final String HELP_VIDEO_ITEM = "Help_Video_Item";

        //模板开始
        public static final String TEMPLATE_TAB_SELECT = "Template_Tab_Select";
        /**
         * Placed in the template block, but these use a Tools_ prefix rather than Template_.
         */
        public static final String TOOLS_DOCUMENT_CLICK = "Tools_Document_Click";
        public static final String TOOLS_TEMPLATE_CLICK = "Tools_Template_Click";
        public static final String TOOLS_PUZZLE_PRINT_CLICK = "Tools_Puzzle_Print_Click";
        public static final String TOOLS_ORIGINAL_PICTURE_PRINT_CLICK = "Tools_Original_Picture_Print_Click";
        public static final String TOOLS_CUSTOM_PUZZLE_CLICK = "Tools_Custom_Puzzle_Click";

        //添加设备开始
        public static final String ADD_DEVICE_NEARBY_DEVICE_SEARCH_CLICK = "Add_Device_Nearby_Device_Search_Click";
        /**
         * ADD_DEVICE_CONNECT_DEVICE is the only id in this block without a _Click suffix.
         */
        public static final String ADD_DEVICE_CONNECT_DEVICE = "Add_Device_Connect_Device";
        public static final String ADD_DEVICE_SCAN_CLICK = "Add_Device_Scan_Click";
        public static final String ADD_DEVICE_DETAIL_CLICK = "Add_Device_Detail_Click";
        public static final String ADD_DEVICE_QUESTIONS_CLICK = "Add_Device_Questions_Click";
        //我开始
        public static final String ME_SHOP_CLICK = "Me_Shop_Click";
        /**
         * Every id in this block uses the Me_ prefix and the _Click suffix.
         */
        public static final String ME_NOTIFICATION_CLICK = "Me_Notification_Click";
        public static final String ME_AVATAR_CLICK = "Me_Avatar_Click";
        public static final String ME_USER_INFO_CLICK = "Me_User_Info_Click";
        public static final String ME_CONTACT_US_CLICK = "Me_Contact_Us_Click";
        public static final String ME_FEEDBACK_CLICK = "Me_Feedback_Click";
        public static final String ME_FEEDBACK_RECORD_CLICK = "Me_Feedback_Record_Click";
        public static final String ME_OFFICIAL_INFO_CLICK = "Me_Official_Info_Click";
        public static final String ME_PRIVACY_CLICK = "Me_Privacy_Click";
        public static final String ME_USER_AGREEMENT_CLICK = "Me_User_Agreement_Click";
        public static final String ME_SETTING_CLICK = "Me_Setting_Click";
        //文档开始
        public static final String DOCUMENT_TAB_SELECT = "Document_Tab_Select";
        /**
         * The first two pair by name with KEY_DOCUMENT_TAB_SELECT and KEY_DOCUMENT_ITEM_SELECT;
         * the preview ids have no matching key.
         */
        public static final String DOCUMENT_ITEM_SELECT = "Document_Item_Select";
        public static final String DOCUMENT_PREVIEW_PRINT_CLICK = "Document_Preview_Print_Click";
        public static final String DOCUMENT_PREVIEW_PRINT_SETTING_CLICK = "Document_Preview_Print_Setting_Click";
        public static final String DOCUMENT_PREVIEW_GET_TEXT_CLICK = "Document_Preview_Get_Text_Click";
        //ocr
        public static final String OCR_TAB_SELECT = "Ocr_Tab_Select";
        /**
         * Only OCR_TAB_SELECT above has a matching key; the menu and preview ids do not.
         */
        public static final String OCR_MENU_CONTINUE_CLICK = "Ocr_Menu_Continue_Click";
        public static final String OCR_MENU_TEXT_CLICK = "Ocr_Menu_Text_Click";
        public static final String OCR_PRINT_PREVIEW_CLICK = "Ocr_Print_Preview_Click";
        //拼图开始
        public static final String PUZZLE_TAB_SELECT = "Puzzle_Tab_Select";
        /**
         * Among the puzzle ids, only PUZZLE_TAB_SELECT and PUZZLE_PICTURE_COUNT have keys named
         * after them in KEYS.
         */
        public static final String PUZZLE_STYLE_CLICK = "Puzzle_Style_Click";
        public static final String PUZZLE_PICTURE_CHANGE_CLICK = "Puzzle_Picture_Change_Click";
        public static final String PUZZLE_FRAME_CLICK = "Puzzle_Frame_Click";
        public static final String PUZZLE_PICTURE_MIRROR_HORIZONTAL_CLICK = "Puzzle_Picture_Mirror_Horizontal_Click";
        public static final String PUZZLE_PRINT_CLICK = "Puzzle_Print_Click";
        public static final String PUZZLE_PICTURE_FILTER_CLICK = "Puzzle_Picture_Filter_Click";
        public static final String PUZZLE_PICTURE_MIRROR_VERTICAL_CLICK = "Puzzle_Picture_Mirror_Vertical_Click";
        public static final String PUZZLE_PICTURE_CROP_ROTATE_CLICK = "Puzzle_Picture_Crop_Rotate_Click";
        public static final String PUZZLE_PICTURE_COUNT = "Puzzle_Picture_Count";
        //滤镜
        public static final String FILTER_SELECT = "Filter_Select";
        public static final String FILTER_CROP_CLICK = "Filter_Crop_Click";
        //草稿箱开始
        public static final String DRAFT_TAB_SELECT = "Draft_Tab_Select";
        /**
         * DRAFT_DELETE_CLICK and DRAFT_PREVIEW_DELETE_CLICK are separate ids, so the two delete
         * paths are counted apart.
         */
        public static final String DRAFT_ITEM_CLICK = "Draft_Item_Click";
        public static final String DRAFT_EDIT_CLICK = "Draft_Edit_Click";
        public static final String DRAFT_PREVIEW_REEDIT_CLICK = "Draft_Preview_ReEdit_Click";
        public static final String DRAFT_PREVIEW_PRINT_CLICK = "Draft_Preview_Print_Click";
        public static final String DRAFT_DELETE_CLICK = "Draft_Delete_Click";
        public static final String DRAFT_PREVIEW_DELETE_CLICK = "Draft_Preview_Delete_Click";

        //分享开始
        public static final String ACTIVITY_SHARE_CLICK = "Activity_Share_Click";

        //原图打印
        public static final String ORIGINAL_PRINT_CLICK = "Original_Print_Click";
        /**
         * These share the Original_ prefix with ORIGINAL_PRINT_CLICK, which is distinct from
         * TOOLS_ORIGINAL_PICTURE_PRINT_CLICK.
         */
        public static final String ORIGINAL_ADJUST_CLICK = "Original_Adjust_Click";
        public static final String ORIGINAL_ERASER_CLICK = "Original_Eraser_Click";
        public static final String ORIGINAL_FILTER_CLICK = "Original_Filter_Click";
        public static final String ORIGINAL_CROP_ROTATE_CLICK = "Original_Crop_Rotate_Click";

        /**
         * This id has no screen prefix, so it differs from the prefixed print ids such as
         * ORAL_PRINT_CLICK or DRAFT_PREVIEW_PRINT_CLICK.
         */
        public static final String PRINT_CLICK = "Print_Click";

        //打印设置
        public static final String PRINT_SETTING_CLICK = "Print_Setting_Click";
        /**
         * The two selections end in _Select, while PRINT_SETTING_CLICK above ends in _Click.
         */
        public static final String PRINT_SETTING_MODEL_SELECT = "Print_Setting_Model_Select";
        public static final String PRINT_SETTING_DENSITY_SELECT = "Print_Setting_Density_Select";

        //设置
        public static final String SETTING_THIRDPARTY = "Setting_ThirdParty";
        /**
         * SETTING_THIRDPARTY above ends in neither suffix.
         */
        public static final String SETTING_CLEAR_CACHE_CLICK = "Setting_Clear_Cache_Click";

        //设备详情
        public static final String DEVICE_DETAIL_DEVICE_NAME_CLICK = "Device_Detail_Device_Name_Click";
        /**
         * Shutdown time has both a _Click id and a _Select id.
         */
        public static final String DEVICE_DETAIL_SHUTDOWN_TIME_CLICK = "Device_Detail_Shutdown_Time_Click";
        public static final String DEVICE_DETAIL_SHUTDOWN_TIME_SELECT = "Device_Detail_Shutdown_Time_Select";
        public static final String DEVICE_DETAIL_DEVICE_VERSION_CLICK = "Device_Detail_Device_Version_Click";
        public static final String DEVICE_DETAIL_DISCONNECT_CLICK = "Device_Detail_Disconnect_Click";
        public static final String DEVICE_DETAIL_INGORE_CLICK = "Device_Detail_Ingore_Click";

        //拍照开始
        public static final String TAKE_PHOTOS_CLOSE_CLICK = "Take_Photos_Close_Click";
        /**
         * All four take-photos ids share the Take_Photos_ prefix and the _Click suffix.
         */
        public static final String TAKE_PHOTOS_FLASH_LIGHT_CLICK = "Take_Photos_Flash_Light_Click";
        public static final String TAKE_PHOTOS_GALLERY_CLICK = "Take_Photos_Gallery_Click";
        public static final String TAKE_PHOTOS_TAKE_CLICK = "Take_Photos_Take_Click";


        //用户信息开始
        public static final String USER_AVATAR_CLICK = "User_Avatar_Click";
        /**
         * The user-info ids use a User_ prefix, separate from ME_USER_INFO_CLICK and
         * ME_AVATAR_CLICK.
         */
        public static final String USER_AVATAR_CHANGE_CLICK = "User_Avatar_Change_Click";
        public static final String USER_NICKNAME_CLICK = "User_Nickname_Click";
        public static final String USER_GENDER_CLICK = "User_Gender_Click";
        public static final String USER_BIRTHDAY_CLICK = "User_Birthday_Click";


        //账号
        public static final String ACCOUNT_CHANGE_PHONE_CLICK = "Account_Change_Phone_Click";
        /**
         * The account ids are all _Click ids under the Account_ prefix.
         */
        public static final String ACCOUNT_CHANGE_PASSWORD_CLICK = "Account_Change_Password_Click";
        public static final String ACCOUNT_LOGOUT_CLICK = "Account_Logout_Click";

        //口算开始
        public static final String ORAL_SELECT_GRADE_CLICK = "Oral_Select_Grade_Click";
        /**
         * The oral ids use an Oral_ prefix, separate from HOME_ORAL_ARITHMETIC_CLICK.
         */
        public static final String ORAL_SELECT_TYPE_CLICK = "Oral_Select_Type_Click";
        public static final String ORAL_PRINT_CLICK = "Oral_Print_Click";

        //添加好友
        public static final String ADD_FRIEND_SEARCH_CLICK = "Add_Friend_Search_Click";
        /**
         * The last block: two _Click ids under the Add_Friend_ prefix.
         */
        public static final String ADD_FRIEND_SELECT_PICTURE_CLICK = "Add_Friend_Select_Picture_Click";
    }
}
