/*
 * Defines the string tags that name events sent within the app: App holds tags for app-wide
 * screens and features, and Widget holds tags for view-level events. Senders and listeners are
 * paired only through the string value, so both sides must use the same constant. Several values
 * differ from their constant names, so search by value when looking for every user of a tag.
 */
package com.core.constants;

/**
 * @说明: (自定义Event)
 */
public class RxEventTag {
    /**
     * @说明: (App内自定义Event)
     */
    public static final class App {

       /**
        * The value carries an APP_ prefix that the constant's name lacks.
        */
       public static final String ADD_FEED_COMPLETED = "APP_ADD_FEED_COMPLETED";

        /**
         * Only the string value identifies the event, so changing it cuts off any listener still
         * matching the old text.
         */
        public static final String EXIT_WARNING = "EXIT_WARNING";

        /**
         * Declared on its own, apart from the long list below; it behaves the same as the listed
         * tags.
         */
        public static final String UPDATE_IDENTITY_SUCCESS = "UPDATE_IDENTITY_SUCCESS";
        /**
         * This one declaration defines the rest of App's tags, separated by commas and closed by
         * the semicolon after the last entry, so a new tag must go before that last entry and end
         * with a comma. Some values differ from their names: REFRESH_NEWST_FEED holds
         * APP_REFRESH_NEWST_FEED, BACKGROUND_TRY_RE_CONNECT and BACKGROUND_CANCEL_TRY_RE_CONNECT
         * drop the BACKGROUND_ prefix, and SELECT_PRINTER holds SELECT_PRINTERS.
         */
        public static final String
        CHANGE_CIRCLE_FRAGMENT = "CHANGE_CIRCLE_FRAGMENT",
                FEED_LIST_CHANGE_FOLLOWING = "FEED_LIST_CHANGE_FOLLOWING",
                FEED_LIST_DATA_CHANGE = "FEED_LIST_DATA_CHANGE",
                FRIEND_ITEM_CLICK = "FRIEND_ITEM_CLICK",
                WEB_DATA_CHANGE = "WEB_DATA_CHANGE",
                LIKE_FEED_CLICK = "LIKE_FEED_CLICK",
                REFRESH_NEWST_FEED = "APP_REFRESH_NEWST_FEED",
                REFRESH_CHAT_LIST = "REFRESH_CHAT_LIST",

        PAPER_CHECKED = "PAPER_CHECKED",

        COIN_EXCHANGE_SUCCESS = "COIN_EXCHANGE_SUCCESS",

                PRINT_PREVIEW_PRINT = "PRINT_PREVIEW_PRINT", // 打印预览打印

                ENGLISH_RECITE_WORDS_REGISTER = "ENGLISH_RECITE_WORDS_REGISTER", // 背单词注册

                REFRESH_COIN_INFO = "REFRESH_COIN_INFO", // 刷新币信息
                REFRESH_CIRCLE_FRAGMENT = "REFRESH_CIRCLE_FRAGMENT",
                REFRESH_MATERIAL_FRAGMENT = "REFRESH_MATERIAL_FRAGMENT",

                /**
                 * 隐藏打印机切换弹窗
                 */
                HIDE_SWITCH_PRINTER_DIALOG = "HIDE_SWITCH_PRINTER_DIALOG",

                /**
                 * 清除共享笔记
                 */
                CLEAR_SHARED_NOTES = "CLEAR_SHARED_NOTES",

        SEND_NOTE = "SEND_NOTE", // 发送笔记

        REFRESH_SHARED_PRINT_CHAT_LIST = "REFRESH_SHARED_PRINT_CHAT_LIST",
        /**
         * 待办清单编辑点击
         */
        TODO_LIST_EDIT_CLICK = "TODO_LIST_EDIT_CLICK",
        /**
         * 待办清单 item 新增时
         */
        TODO_LIST_ITEM_ADD = "TODO_LIST_ITEM_ADD",
        /**
         * 待办清单 item 编辑时
         */
        TODO_LIST_ITEM_EDIT = "TODO_LIST_ITEM_EDIT",
        /**
         * 模板中的名片皮肤
         */
        TEMPLATE_BUSINESS_CARD_SKIN = "TEMPLATE_BUSINESS_CARD_SKIN",

        /**
         * 模板中的框架的设置工具栏展示
         */
        TEMPLATE_FRAME_SETTING = "TEMPLATE_FRAME_SETTING",
        TEMPLATE_CLASS_COLUMN_LESS_OR_ADD = "TEMPLATE_CLASS_COLUMN_LESS_OR_ADD",
        TEMPLATE_CLASS_CUSTOM_DELETE = "TEMPLATE_CLASS_CUSTOM_DELETE",
        TEMPLATE_CLASS_FLASH = "TEMPLATE_CLASS_FLASH",
        TEMPLATE_CLASS_ROW_LESS_OR_ADD = "TEMPLATE_CLASS_ROW_LESS_OR_ADD",
        /**
         * 模板中的课程表选择
         */
        TEMPLATE_CLASS_SELECT = "TEMPLATE_CLASS_SELECT",

        /**
         * 模板中的课程表的设置工具栏展示
         */
        TEMPLATE_CLASS_SETTING = "TEMPLATE_CLASS_SETTING",

        BACKGROUND_CANCEL_TRY_RE_CONNECT = "CANCEL_TRY_RE_CONNECT",
        BACKGROUND_TRY_RE_CONNECT = "TRY_RE_CONNECT",

        CONNECT_PRINTER = "CONNECT_PRINTER",

        // 展示引导
        SHOW_A4_GUIDE = "SHOW_A4_GUIDE",

        SHOW_POCKET_GUIDE = "SHOW_POCKET_GUIDE",

        // 错题本
        DELETE_ERROR_BOOK = "DELETE_ERROR_BOOK",

        UPDATE_ERROR_BOOK_LIST = "UPDATE_ERROR_BOOK_LIST",

        // 笔记编辑字体切换
        NOTE_EDIT_TYPEFACE_CHANGE = "NOTE_EDIT_TYPEFACE_CHANGE",

        NOTE_IS_CONTENT_CHANGED = "NOTE_IS_CONTENT_CHANGED", // 内容是否改变

        ADD_NOTE = "ADD_NOTE", // 添加笔记

        DRAFTS_SHOW_MODEL = "DRAFTS_SHOW_MODEL",

        UPDATE_MY_PRINTERS = "UPDATE_MY_PRINTERS",
        UPDATE_LAYOUT_GOOD_CLICKABLE = "UPDATE_LAYOUT_GOOD_CLICKABLE",
        UPDATE_WEB_SITES = "UPDATE_WEB_SITES",
        SET_SELECTED_PRINTER_MODEL = "SET_SELECTED_PRINTER_MODEL",
        SAVE_HISTORY = "SAVE_HISTORY",

        /**
         * 文本编辑器添加文字
         */
        TEXT_PRINT_ADD_TEXT = "TEXT_PRINT_ADD_TEXT",
        TEXT_PRINT_CHANGED_GRAVITY = "TEXT_PRINT_CHANGED_GRAVITY",  // 改变文本对齐方式
        TEXT_PRINT_CHANGED_STYLE = "TEXT_PRINT_CHANGED_STYLE",  // 改变文本样式
        TEXT_PRINT_CHANGED_TEXTSIZE = "TEXT_PRINT_CHANGED_TEXTSIZE",  // 改变文本大小
        TEXT_PRINT_COMMON_CHANGE_TEXT = "TEXT_PRINT_COMMON_CHANGE_TEXT",  // 文本编辑器修改文本内容
        TEXT_PRINT_LAND_CHANGE_TEXT = "TEXT_PRINT_LAND_CHANGE_TEXT",

        STOP_RECORDING = "STOP_RECORDING",
        REQUEST_PERMISSIONS = "REQUEST_PERMISSIONS",
        FUNCTION_ADD = "FUNCTION_ADD",  // 新增打印功能通知
        FUNCTION_DEL = "FUNCTION_DEL",  // 删除打印功能通知

        DRAFTS_DELETE_ITEM = "DRAFTS_DELETE_ITEM",  // 通知草稿文档删除指定的一项
        DRAFTS_LIST_CLICK = "DRAFTS_LIST_CLICK",
        TEMPLATE_LIST_CLICK = "TEMPLATE_LIST_CLICK",
        PAPER_LIST_ITEM_CLICT = "PAPER_LIST_ITEM_CLICT",
        STICKER_LIST_CLICK = "STICKER_LIST_CLICK",
        TEXT_PRINT_PREVIEW = "TEXT_PRINT_PREVIEW",

        MESSAGE_NOTICE = "MESSAGE_NOTICE",  // 消息通知

        SUBJECT_COLLECT_LIST_UPDATE = "SUBJECT_COLLECT_LIST_UPDATE",  // 收藏题目列表状态更新
        SELECT_ALL_CALLBACK = "SELECT_ALL_CALLBACK",  // 全选按钮点击事件回调
        CHINESE_SORT = "CHINESE_SORT",  // 中文类排序
        FEATURED_SEARCH_QUESTION = "FEATURED_SEARCH_QUESTION",  // 搜索精选题结果
        FEATURED_CHANGE_BOOK = "FEATURED_CHANGE_BOOK",  // 精选题切换教材
        CLEAR_NOTES = "CLEAR_NOTES",  // 清除笔记
        SELECT_PRINTER = "SELECT_PRINTERS",  // 选择打印机
        ADD_PRINTER_SUCCESS = "ADD_PRINTER_SUCCESS",  // 添加打印机成功
        DELETE_PRINTER_SUCCESS = "DELETE_PRINTER_SUCCESS",  // 删除打印机成功
        LOGIN_SUCCESS = "LOGIN_SUCCESS"; // 登陆成功
    }

    /**
     * @说明: (Widget-View Event)
     */
    public static final class Widget {
        /**
         * A view-level tag; nothing separates Widget tags from App tags except their text, so if
         * the two classes shared a string, a listener matching by value could not tell the events
         * apart.
         */
        public static final String DELETE_PIC = "DELETE_PIC";// 删除图片
    }

}
