/*
 * Gathers app-wide constants into static nested classes: intent extra keys, activity request
 * codes, minute counts, small int codes, preference keys, and server endpoint paths. No state is
 * kept. Every field is static final, and the only methods are two static helpers that join a fixed
 * prefix to an argument. The values are compile-time constants, so javac inlines them into calling
 * classes, and changing a value only takes effect in callers that are recompiled.
 */
package com.core;

public class AppConstants {
    /**
     * 启动Activity ,以及startActivityForResult 响应的intent key
     */
    public static final class ActivityKey {

        /**
         * 教学设计的key
         */
        public static final String SUBJECT_MAKE_INFO = "subject_make_info";
        /**
         * 打印时的圈选设置信息
         */
        public static final String PRINT_CONFIG = "print_config";
        /**
         * 打印类型
         */
        public static final String PRINT_TYPE = "print_type";
        /**
         * 打印模板的key
         */
        public static final String PRINT_TEMPLATE = "print_template";
    }

    /**
     * Activity请求码
     */
    public static final class ActivityCode {
        /**
         * The request codes are all distinct (101, 201, 501, 600, 601, 701 to 705), so a result
         * handler can branch on the code alone. A new code should avoid these values.
         */
        public static final int REQUEST_CODE_101 = 101;
        public static final int REQUEST_CODE_201 = 201;
        public static final int REQUEST_CODE_501 = 501;
        public static final int REQUEST_CODE_600 = 600;
        public static final int REQUEST_CODE_601 = 601;
        public static final int REQUEST_CODE_701 = 701;
        public static final int REQUEST_CODE_702 = 702;
        public static final int REQUEST_CODE_703 = 703;
        public static final int REQUEST_CODE_704 = 704;
        public static final int REQUEST_CODE_705 = 705;
    }

    /**
     * Every value here is in minutes, not seconds or milliseconds, so multiply by 60 000 before
     * handing one to a millisecond API.
     */
    public static final class Time {
        public static final int ONE_HOUR_MINUTES = 60;//一个小时是多少分钟
        public static final int SIX_HOURS_MINUTES = 360;//6个小时是多少分钟
        /**
         * 24 * 60 = 1440 minutes.
         */
        public static final int ONE_DAY_MINUTES = 24 * 60;
        /**
         * 24 * 7 * 60 = 10080 minutes, folded into one constant at compile time.
         */
        public static final int ONE_WEEK_MINUTES = 24 * 7 * 60;
        /**
         * 24 * 30 * 60 = 43200 minutes. This is a fixed 30-day span rather than a calendar month,
         * and it sits well inside int range.
         */
        public static final int THIRTY_DAYS_MINUTES = 24 * 30 * 60;
    }

    /**
     * 图片来源
     */
    public static final class PicFrom {
        /**
         * Plain int codes 0 to 3 with no enum wrapper, so any int compiles where one is expected.
         * Callers match by value, so changing a number changes every match.
         */
        public static final int SOURCE_0 = 0;
        public static final int SOURCE_1 = 1;
        public static final int SOURCE_2 = 2;
        public static final int SOURCE_3 = 3;
    }

    /**
     * 关系类型
     */
    public static final class Relationship {
        /**
         * Codes 0 to 2. Compare against these constants rather than literals so a change stays in
         * one place.
         */
        public static final int RELATION_0 = 0;
        public static final int RELATION_1 = 1;
        public static final int RELATION_2 = 2;
    }

    /**
     * 跳转类型
     */
    public static final class JumpType {
        /**
         * Codes run 100 to 105. JUMP_101 and ActivityCode.REQUEST_CODE_101 share the value 101 but
         * belong to separate groups, so one switch should not mix them.
         */
        public static final int JUMP_100 = 100;
        public static final int JUMP_101 = 101;
        public static final int JUMP_102 = 102;
        public static final int JUMP_103 = 103;
        public static final int JUMP_104 = 104;
        public static final int JUMP_105 = 105;
    }

    /**
     * 第三方sdk
     */
    public static final class ThirdParty {
        public static final String API_KEY = "YOUR_API_KEY";
        public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    }

    /**
     * 主要是sharedPreferences储存时的key
     */
    public static final class SpKey {

        /**
         * 用户每日登录记录
         */
        public static final String LOGIN_EVERYDAY_KEY = "SP_LOGIN_EVERYDAY";
        /**
         * 口算记录上次的年级
         */
        public static final String ORAL_ARITHMETIC_GRADE_KEY = "SP_ORAL_ARITHMETIC_SELECTED_GRADE";
        /**
         * 口算记录上次的学期
         */
        public static final String ORAL_ARITHMETIC_TERM_KEY = "SP_ORAL_ARITHMETIC_SELECTED_TERM";
        /**
         * 口算记录上次的课本版次
         */
        public static final String ORAL_ARITHMETIC_BOOK_VER_KEY = "SP_ORAL_ARITHMETIC_SELECTED_BOOK_VER";

        /**
         * 记录分页信息
         */
        public static final String PAGER_INFO_KEY = "PAGER_INFO";

        /**
         * The stored strings differ from the constant names because HOME and MSG swap order. The
         * preferences file holds the string, not the name, so editing the string leaves counts
         * saved under the old key unread.
         */
        public static final String UNREAD_HOME_MSG_NUM_KEY = "UNREAD_MSG_HOME_NUM";
        public static final String UNREAD_CENTER_MSG_NUM_KEY = "UNREAD_MSG_CENTER_NUM";

        /**
         * Lower camel case, unlike the SP_-prefixed keys above. Keys only have to be unique within
         * one preferences file, so the mixed style is harmless; changing the string still orphans
         * saved data.
         */
        public static final String INDEX_DATA_KEY = "indexData";

        /**
         * 免打扰设置
         */
        public static final String DONT_DISTURB_PREFIX = "DONT_DISTURB_";
        /**
         * 活动Dto
         */
        public static final String ACTIVITY_DTO_KEY = "activityDto";

        /**
         * Builds a per-tag key by prefixing the tag. For example, tag "home" gives
         * "DONT_DISTURB_home". A null tag gives "DONT_DISTURB_null" through Java string
         * concatenation, and equal tags always share one key.
         */
        public static String dontDisturbKey(String tag) {
            return DONT_DISTURB_PREFIX + tag;
        }

        /**
         * Private, unlike DONT_DISTURB_PREFIX, so auto-print keys can only be built through
         * autoPrintKey.
         */
        private static final String AUTO_PRINT_PREFIX = "AUTO_PRINT_";

        /**
         * Same scheme as dontDisturbKey: printType "label" yields "AUTO_PRINT_label". The two
         * prefixes differ, so a tag and a print type with the same text never produce the same
         * key.
         */
        public static String autoPrintKey(String printType) {
            return AUTO_PRINT_PREFIX + printType;
        }
    }

    /**
     * 每个接口的路径
     */
    public static final class URL {

        /**
         * Most entries are paths starting with '/' and carry no host; BAIDU_AIP_HOST is the one
         * full host address in this class. BANNER_LIST alone uses the /api/banner/activity/v1
         * root.
         */
        public static final String BANNER_LIST = "/api/banner/activity/v1/banner/getbannerlist";
        /**
         * The jyeoo paths share /api/gam/community/v1/jyeoo/ and differ only in their final,
         * all-lowercase segment.
         */
        public static final String JYEOO_SCREEN = "/api/gam/community/v1/jyeoo/getscreen";
        public static final String JYEOO_BOOKS = "/api/gam/community/v1/jyeoo/getbooks";
        public static final String JYEOO_SUBJECTS = "/api/gam/community/v1/jyeoo/getsubjects";
        public static final String JYEOO_POINTS = "/api/gam/community/v1/jyeoo/getpoints";
        public static final String JYEOO_BOOK_LIST = "/api/gam/community/v1/jyeoo/getbooklist";
        public static final String JYEOO_QUESTIONS = "/api/gam/community/v1/jyeoo/getques";
        public static final String JYEOO_QUESTION_LIST = "/api/gam/community/v1/jyeoo/getquestionlist";
        public static final String JYEOO_RELATIVE_QUESTIONS = "/api/gam/community/v1/jyeoo/getrelativequeses";
        public static final String JYEOO_MY_SELECTED_QUESTIONS = "/api/gam/community/v1/jyeoo/getmyselecquest";
        public static final String JYEOO_SEARCH_QUESTIONS = "/api/gam/community/v1/jyeoo/searchques";
        public static final String JYEOO_ADD_OR_UPDATE = "/api/gam/community/v1/jyeoo/addorupdate";
        public static final String JYEOO_DEL_QUESTION = "/api/gam/community/v1/jyeoo/delquest";
        public static final String JYEOO_KEY_SEARCH = "/api/gam/community/v1/jyeoo/keysearch";

        /*知识点相关接口*/
        public static final String GET_KS_BOOK_SECTION_LIST = "/api/gam/community/v1/ks/getBookSectionList";
        /**
         * The ks/ paths end in camel-case segments, unlike the lowercase jyeoo ones, so the exact
         * case has to be kept when editing.
         */
        public static final String SAVE_DEFAULT_KEYPOINT = "/api/gam/community/v1/ks/saveDefaultKeypoint";
        public static final String GET_KEYPOINT_SUBJECT_LIST = "/api/gam/community/v1/ks/getKeypointSubjectList";


        /**
         * Six paths under combques/ with camel-case tails. Three of them end in Temp and differ
         * from each other only by their verb.
         */
        public static final String SAVE_COMB_QUES_TEMP = "/api/gam/community/v1/combques/saveTemp";
        public static final String GET_COMB_QUES_TEMP = "/api/gam/community/v1/combques/getTemp";
        public static final String CLEAR_COMB_QUES_TEMP = "/api/gam/community/v1/combques/clearTemp";
        public static final String SAVE_COMB_QUES = "/api/gam/community/v1/combques/save";
        public static final String GET_COMB_QUES_LIST = "/api/gam/community/v1/combques/getCombQuesList";
        public static final String DEL_COMB_QUES_BY_IDS = "/api/gam/community/v1/combques/delByIds";

        /*单词相关接口*/
        public static final String SEARCH_WORDS = "/api/gam/community/v1/en/searchwords";
        /**
         * Word lookups use the en/ segment, while the user word list uses uw/; both sit under
         * /api/gam/community/v1.
         */
        public static final String GET_WORD_INFO = "/api/gam/community/v1/en/wordinfo";
        public static final String SAVE_USER_WORDS = "/api/gam/community/v1/uw/saveuserwords";
        public static final String DEL_USER_WORDS = "/api/gam/community/v1/uw/deluserwords";
        public static final String FIND_USER_WORDS_LIST = "/api/gam/community/v1/uw/finduserwordslist";

        /*获取AI分类标签*/
        public static final String GET_AI_WORDS = "/api/gam/community/v1/xhy/getAIWords";
        /**
         * The xhy paths, from GET_AI_WORDS through GET_FAVORITES_ID, share one prefix and differ
         * only in a mostly camel-case final segment.
         */
        public static final String GET_COMPOSITION_LIST = "/api/gam/community/v1/xhy/getCompositionList";
        public static final String GET_COMPOSITION_DETAIL = "/api/gam/community/v1/xhy/getCompositionDetail";
        public static final String GET_COMPOSITION_CLASS = "/api/gam/community/v1/xhy/getCompositionClass";
        public static final String GET_COMPOSITION_QUERY = "/api/gam/community/v1/xhy/getCompositionQuery";
        public static final String INCR_COMPOSITION_PRINT_STAT = "/api/gam/community/v1/xhy/incrCompositionPrintStat";
        public static final String GET_TERM_DETAIL = "/api/gam/community/v1/xhy/getTermDetail";
        public static final String GET_TERM_SENTENCES = "/api/gam/community/v1/xhy/getTermSentences";
        public static final String GET_POEM_LIST = "/api/gam/community/v1/xhy/getPoemList";
        public static final String GET_POEM_DETAIL = "/api/gam/community/v1/xhy/getPoemDetail";
        public static final String GET_POEM_CLASS = "/api/gam/community/v1/xhy/getPoemClass";
        public static final String GET_BOOK_LESSONS_LIST = "/api/gam/community/v1/xhy/getBookLessonsList";
        public static final String GET_STROKES_LIST = "/api/gam/community/v1/xhy/getStrokesList";
        public static final String GET_QUERY_TAGS = "/api/gam/community/v1/xhy/getQueryTags";
        public static final String GET_RECOMMENDED = "/api/gam/community/v1/xhy/getrecommended";
        public static final String GET_WORD_DETAIL = "/api/gam/community/v1/xhy/getWordDetail";
        public static final String GET_WORD_RELATED_TERMS = "/api/gam/community/v1/xhy/getWordRelatedTerms";
        public static final String GET_WORD_RELATED_IDIOMS = "/api/gam/community/v1/xhy/getWordRelatedIdioms";
        public static final String GET_GRADE_STRUCTS = "/api/gam/community/v1/xhy/getGradeStructs";
        public static final String ADD_FAVORITES = "/api/gam/community/v1/xhy/addFavorites";
        public static final String GET_USER_FAVORITES_LIST = "/api/gam/community/v1/xhy/getUserFavoritesList";
        public static final String DEL_FAVORITES = "/api/gam/community/v1/xhy/delFavorites";
        public static final String GET_FAVORITES_ID = "/api/gam/community/v1/xhy/getFavoritesId";
        /*金币系统相关的接口*/
        public static final String GET_COIN_USER_INFO = "/api/mall/coin/v1/coinuser/info";
        /**
         * Coin and order paths use a separate root, /api/mall/coin/v1, split into coinuser, goods,
         * income, outpaid and order segments.
         */
        public static final String FIND_GOODS_LIST = "/api/mall/coin/v1/goods/findlist";
        public static final String FIND_INCOME_LIST = "/api/mall/coin/v1/income/findlist";
        public static final String FIND_OUTPAID_LIST = "/api/mall/coin/v1/outpaid/findlist";
        public static final String COIN_USER_LOGIN = "/api/mall/coin/v1/coinuser/login";
        public static final String GET_COIN_MISSION = "/api/mall/coin/v1/coinuser/mission";
        public static final String GET_USER_TITLE = "/api/mall/coin/v1/coinuser/usertitle";
        public static final String GET_GOODS_TYPE_TAB = "/api/mall/coin/v1/goods/getgoodstypetab";
        public static final String FINISH_MISSION = "/api/mall/coin/v1/coinuser/finishmission";
        public static final String FETCH_COIN = "/api/mall/coin/v1/coinuser/fetchCoin";
        public static final String ADD_ORDER = "/api/mall/coin/v1/order/add";
        public static final String ADD_OUTPAID = "/api/mall/coin/v1/outpaid/add";

        //社区动态接口
        public static final String GET_FEED_NOTE = "/api/gam/community/v1/feed/getfeednote";
        /**
         * The feed, drafts, label and cl paths sit under /api/gam/community/v1.
         * GET_MSG_COLUMN_BY_TYPE in this block is the exception and uses the /api/news/sysmsg/v1
         * root.
         */
        public static final String GET_USER_FEED_LIST = "/api/gam/community/v1/feed/getuserfeedlist";
        public static final String DEL_FEED_NOTE = "/api/gam/community/v1/feed/delfeednote";
        /**
         * addlikefeed and dellikefeed are separate endpoints from the camel-case addGiveLikefeed
         * and delGiveLikefeed further down, despite their similar names.
         */
        public static final String ADD_LIKE_FEED = "/api/gam/community/v1/feed/addlikefeed";
        public static final String DEL_LIKE_FEED = "/api/gam/community/v1/feed/dellikefeed";
        public static final String ADD_OR_UPDATE_DRAFTS = "/api/gam/community/v1/drafts/addorupdatedrafts";
        public static final String ADD_PRINT = "/api/gam/community/v1/feed/addprint";
        public static final String ADD_FEED_NOTE = "/api/gam/community/v1/feed/addfeednote";
        public static final String ADD_FEED_NOTE_STUDY = "/api/gam/community/v1/feed/addfeednotestudy";
        public static final String GET_DRAFTS_LIST = "/api/gam/community/v1/drafts/getdraftslist";
        public static final String DEL_DRAFTS = "/api/gam/community/v1/drafts/deldrafts";
        public static final String GET_LABEL_FEED_LIST = "/api/gam/community/v1/label/getlabelfeedlist";
        public static final String GET_ALL_LABEL = "/api/gam/community/v1/cl/getalllabel";
        public static final String GET_COLLECT_LABEL = "/api/gam/community/v1/cl/getcollectlabel";
        public static final String DEL_COLLECT_LABEL = "/api/gam/community/v1/cl/delcollectLabel";
        public static final String ADD_OR_UPDATE_LABEL = "/api/gam/community/v1/cl/addorupdate";
        public static final String ADD_DOWNLOAD = "/api/gam/community/v1/feed/adddownload";
        public static final String ADD_SHARE = "/api/gam/community/v1/feed/addShare";
        public static final String GET_USER_FEED_LIST_BY_TYPE = "/api/gam/community/v1/feed/getuserfeedlistbytype";
        public static final String SUBMIT_IMAGE = "/api/gam/community/v1/aft/submitimage";
        public static final String DEL_SHIELD_USERS = "/api/gam/community/v1/feed/delshieldusers";
        public static final String GET_SHIELD_USER_LIST = "/api/gam/community/v1/feed/getshielduserlist";
        public static final String ADD_SHIELD_USER = "/api/gam/community/v1/feed/addshielduser";
        public static final String ADD_SHIELD_FEED = "/api/gam/community/v1/feed/addshieldfeed";
        public static final String GET_MY_GIVE_LIKE_FEED_LIST = "/api/gam/community/v1/feed/getMyGiveLikefeedList";
        public static final String GET_LABEL_FEED_LIST_STUDY = "/api/gam/community/v1/label/getlabelfeedliststudy";
        /**
         * SUBMIT_IMAGE_QY is the SUBMIT_IMAGE path with a qy suffix. FIND_QY_BY_ID uses the same
         * aft/ segment.
         */
        public static final String SUBMIT_IMAGE_QY = "/api/gam/community/v1/aft/submitimageqy";
        public static final String ADD_GIVE_LIKE_FEED = "/api/gam/community/v1/feed/addGiveLikefeed";
        public static final String DEL_GIVE_LIKE_FEED = "/api/gam/community/v1/feed/delGiveLikefeed";
        public static final String GET_MSG_COLUMN_BY_TYPE = "/api/news/sysmsg/v1/msgcenter/getmsgcolumnbytype";
        public static final String GET_LIKE_FEED_LIST = "/api/gam/community/v1/feed/getlikefeedlist";
        public static final String GET_MY_LIKE_LIST = "/api/gam/community/v1/feed/getmylikelist";
        public static final String GET_MY_LIKE_COUNT = "/api/gam/community/v1/feed/getmylikecount";

        //学习笔记
        public static final String GET_GRADE_LEVEL_TABS = "/api/gam/community/v1/studynote/getgradeleveltabs";
        /**
         * GET_HOMEWORK_SUBJECT_TABS below ends in the same getsubjecttabs segment, but under
         * homework/ instead of studynote/.
         */
        public static final String GET_STUDY_NOTE_SUBJECT_TABS = "/api/gam/community/v1/studynote/getsubjecttabs";

        //通用系统信接口
        public static final String GET_INDEX = "/api/gam/community/v1/system/getindex";
        /**
         * The final segment is getPaperInfoList2, so it differs from the constant name by the
         * trailing 2.
         */
        public static final String GET_PAPER_INFO_LIST = "/api/gam/community/v1/system/getPaperInfoList2";
        public static final String GET_UPDATE_INFO = "/api/gam/community/v1/system/getupdateinfo";
        public static final String GET_INDEX_FUNCTION = "/api/gam/community/v1/if/getindexfunction";
        public static final String SELECTION = "/api/gam/community/v1/if/selection";
        public static final String FIND_FUNCTIONS_SETTING_LIST = "/api/gam/community/v1/functionssetting/findList";
        public static final String GET_LABEL_LIST = "/api/gam/community/v1/label/getlabellist";
        /**
         * The notes paths in this block use the /api/amigo/friend/v1 root, not the community one.
         * RESET_NOTES_DETAILS_2 targets resetnotesdetails2.
         */
        public static final String GET_NOTES_DETAILS_LIST = "/api/amigo/friend/v1/notes/getnotesdetailslist";
        public static final String RESET_NOTES_DETAILS = "/api/amigo/friend/v1/notes/resetnotesdetails";
        public static final String RESET_NOTES_DETAILS_2 = "/api/amigo/friend/v1/notes/resetnotesdetails2";
        public static final String ADD_NOTES_DETAILS = "/api/amigo/friend/v1/notes/addnotesdetails";
        public static final String UPDATE_NOTE_READ_STATUS = "/api/amigo/friend/v1/notes/updatenotereadstatus";

        //素材相关接口
        public static final String GET_MATERIAL_LIST = "/api/gam/community/v1/material/getmateriallist";
        /**
         * GET_XEASY_MATERIAL_LIST further down has the same getmateriallist tail, but under the
         * xeasylabel root.
         */
        public static final String GET_MATERIAL_SKIN = "/api/gam/community/v1/material/getmaterialskin";
        public static final String GET_MATERIAL_COLUMN = "/api/gam/community/v1/material/getmaterialcolumn";
        //知识库
        public static final String GET_KNOWLEDGE_LIST = "/api/gam/community/v1/knowledge/getknowledgelist";
        /**
         * GET_KNOWLEDGE_SUBJECT_LIST ends in camel-case getSubjectList, while the other knowledge/
         * paths are all lowercase.
         */
        public static final String GET_KNOWLEDGE_SUBJECT_LIST = "/api/gam/community/v1/knowledge/getSubjectList";
        public static final String GET_KNOWLEDGE = "/api/gam/community/v1/knowledge/getknowledge";
        public static final String ADD_KNOWLEDGE_SHARE = "/api/gam/community/v1/knowledge/addshare";
        public static final String ADD_KNOWLEDGE_PRINT = "/api/gam/community/v1/knowledge/addprint";

        //帮助
        public static final String GET_HELP_LISTS = "/api/gam/community/v1/help/getlists";

        //打印相关接口
        public static final String FIND_PRINT_PAPER = "/api/xeasylabel/xeasylabel/v1/printpaper/findList";
        /**
         * Apart from GET_USER_NOTES_LIST, which is under the amigo notes/ segment, these paths sit
         * under community share/. FIND_PRINT_PAPER above uses the /api/xeasylabel/xeasylabel/v1
         * root instead.
         */
        public static final String GET_PRINT_RECORD_LIST = "/api/gam/community/v1/share/getprintrecordlist";
        public static final String GET_SHARED_PRINT = "/api/gam/community/v1/share/getsharedprint";
        /**
         * Holds the same string as GET_PRINT_RECORD_LIST, so both names reach one endpoint, and
         * changing only one of them splits the two.
         */
        public static final String GET_PRINT_RECORD_LIST_ALT = "/api/gam/community/v1/share/getprintrecordlist";
        public static final String RESET_PRINT_RECORD = "/api/gam/community/v1/share/resetprintrecord";
        public static final String UPDATE_PRINT_RECORD_STATUS = "/api/gam/community/v1/share/updateprintrecordstatus";
        public static final String GET_SHARED_PRINT_LIST = "/api/gam/community/v1/share/getsharedprintlist";
        public static final String GET_USER_NOTES_LIST = "/api/amigo/friend/v1/notes/getusernoteslist";

        //作业相关接口
        public static final String ADD_HOMEWORK = "/api/gam/community/v1/homework/add";
        /**
         * All homework/ paths except SAVE_DRAFT_RESOURCE, which uses the drafts/ segment like
         * ADD_OR_UPDATE_DRAFTS.
         */
        public static final String GET_HOMEWORK_LIST = "/api/gam/community/v1/homework/getlist";
        public static final String GET_HOMEWORK_SUBJECT_LIST = "/api/gam/community/v1/homework/getsubjectlist";
        public static final String GET_HOMEWORK_SUBJECT_TABS = "/api/gam/community/v1/homework/getsubjecttabs";
        public static final String DELETE_HOMEWORK = "/api/gam/community/v1/homework/delete";
        public static final String SAVE_DRAFT_RESOURCE = "/api/gam/community/v1/drafts/saveresource";

        //消息与评论相关
        public static final String GET_MSG_COUNT_STAT = "/api/news/sysmsg/v1/msgcenter/getmsgcountstat";
        /**
         * Message-center paths use /api/news/sysmsg/v1/msgcenter, while SEND_COMMENT and
         * SEND_REPLY use the community comment/ segment.
         */
        public static final String GET_MSG_COLUMN = "/api/news/sysmsg/v1/msgcenter/getmsgcolumn";
        public static final String GET_MSG_CENTER_LIST = "/api/news/sysmsg/v1/msgcenter/getmsgcenterlist";
        public static final String DEL_MSG = "/api/news/sysmsg/v1/msgcenter/del";
        public static final String GET_MSG_COLUMN_FEEDBACK = "/api/news/sysmsg/v1/msgcenter/getmsgcolumnfeedback";
        public static final String SEND_COMMENT = "/api/gam/community/v1/comment/sendcomment";
        public static final String SEND_REPLY = "/api/gam/community/v1/comment/sendreply";

        //其他用户相关接口
        public static final String OAUTH_TOKEN = "/oauth/2.0/token";
        /**
         * OAUTH_TOKEN above starts at /oauth/2.0 rather than /api. GET_USER_INFO and
         * UPDATE_USER_INFO share the /api/user/account/v1/user root.
         */
        public static final String GET_USER_INFO = "/api/user/account/v1/user/getuserinfo";
        public static final String GET_WEB_PRINT_INDEX = "api/gam/community/v1/system/getwebprintindex";
        public static final String FIND_QY_BY_ID = "/api/gam/community/v1/aft/findqybyid";
        public static final String UPDATE_USER_INFO = "/api/user/account/v1/user/updateuserinfo";
        //其他
        public static final String DIRECT_SIGN = "/api/gam/community/v1/aliyun/papertr/directSign";
        /**
         * The webprint paths end in camel-case segments. DIRECT_SIGN above sits under
         * aliyun/papertr/.
         */
        public static final String GET_WEB_SITES_A4 = "/api/gam/community/v1/webprint/getWebSitesA4";
        public static final String ADD_WEB_SITE = "/api/gam/community/v1/webprint/addWebSite";
        public static final String DEL_WEB_SITE = "/api/gam/community/v1/webprint/delWebSite";
        public static final String GET_SIMPLE_PICTURE_TYPE = "/api/gam/community/v1/simplepicture/gettype";
        public static final String GET_SIMPLE_PICTURE_LIST = "/api/gam/community/v1/simplepicture/getlist";

        //好友相关接口
        public static final String GET_FRIEND_STATUS = "/api/amigo/friend/v1/friends/getfriendstatus";
        /**
         * Friend paths mix the friends/ and apply/ segments under /api/amigo/friend/v1.
         * DEL_MSG_BY_TYPE in this block uses the message-center root instead.
         */
        public static final String ADD_FRIEND = "/api/amigo/friend/v1/friends/addfriend";
        public static final String DEL_FRIEND = "/api/amigo/friend/v1/friends/delfriend";
        public static final String ADD_FRIENDS_APPLY = "/api/amigo/friend/v1/apply/addfriendsapply";
        public static final String SEARCH_FRIEND = "/api/amigo/friend/v1/friends/searchfriend";
        public static final String GET_FRIEND_LIST = "/api/amigo/friend/v1/friends/getfriendlist";
        public static final String DEL_MSG_BY_TYPE = "/api/news/sysmsg/v1/msgcenter/delbytype";


        public static final String SAVE_USER_FEEDBACK = "/api/gam/community/v1/feedback/saveuserfeedback";
        /**
         * The final segment is gethistories2, with a trailing 2 that the constant name lacks.
         */
        public static final String GET_FEEDBACK_HISTORIES = "/api/gam/community/v1/feedback/gethistories2";
        /**
         * These are uc/ paths under the community root. UNREGISTER among them uses
         * /api/user/account/v1/login instead.
         */
        public static final String GET_PUNCH_CLOCK_INFO = "/api/gam/community/v1/uc/getpunchclockinfo";
        public static final String PUNCH_CLOCK = "/api/gam/community/v1/uc/punchclock";
        public static final String FIND_WORD_COURSE = "/api/gam/community/v1/uc/findwordcourse";
        public static final String GET_WORD_COURSE_INFO = "/api/gam/community/v1/uc/getwordcourseinfo";
        public static final String ADD_WORD_COURSE = "/api/gam/community/v1/uc/addwordcourse";
        public static final String GET_USER_COURSE_INFO = "/api/gam/community/v1/uc/getusercourseinfo";
        public static final String EDIT_PLAN_COUNT = "/api/gam/community/v1/uc/editplancount";
        public static final String UNREGISTER = "/api/user/account/v1/login/unregister";
        public static final String GET_FEEDBACK_DETAIL = "/api/gam/community/v1/feedback/getDetail";

        public static final String GET_PRINTER_TYPE = "/api/gam/community/v1/feedback/getprintertype";
        public static final String GET_PROBLEM_TYPE = "/api/gam/community/v1/feedback/getproblemtype";
        /**
         * Differs from UPDATE_NOTE_READ_STATUS only by the User infix and by camel case in the
         * final segment.
         */
        public static final String UPDATE_USER_NOTE_READ_STATUS = "/api/amigo/friend/v1/notes/updateUserNoteReadStatus";

        public static final String ADD_OR_UPDATE_QC = "/api/gam/community/v1/qc/addorupdate";
        public static final String GET_QC_QUESTION_LIST = "/api/gam/community/v1/qc/getquestionlist";
        public static final String DEL_QC_QUESTION_COLLECT = "/api/gam/community/v1/qc/delquestioncollect";
        public static final String ADD_ERROR_BOOK_SEARCH = "/api/gam/community/v1/qc/adderrorbooksearch";
        public static final String DEL_ERROR_BOOK_SEARCH = "/api/gam/community/v1/qc/delerrorbooksearch";
        public static final String ADD_ERROR_BOOK_NEW = "/api/gam/community/v1/qc/adderrorbooknew";
        public static final String GET_QC_SEARCH_INFO = "/api/gam/community/v1/qc/getsearchinfo";
        /**
         * Holds the same string as ADD_OR_UPDATE_QC, so the two constants name one endpoint.
         */
        public static final String ADD_OR_UPDATE_QC_ALT = "/api/gam/community/v1/qc/addorupdate";
        /**
         * OCR_ACCURATE_BASIC and OCR_GENERAL_BASIC start at /rest/2.0/ocr/v1, not /api, and share
         * no root with the other paths here.
         */
        public static final String OCR_ACCURATE_BASIC = "/rest/2.0/ocr/v1/accurate_basic";

        //百度OCR
        public static final String OCR_GENERAL_BASIC = "/rest/2.0/ocr/v1/general_basic";
        /**
         * OFFICE_TO_JPG uses /api/tools/office/v1, and INFERENCE is a bare one-segment path.
         */
        public static final String OFFICE_TO_JPG = "/api/tools/office/v1/officeapi/office2jpg";
        public static final String INFERENCE = "/inference";

        //错题本
        public static final String GET_ERROR_BOOK_LIST = "/api/gam/community/v1/eb/geterrorbooklist";
        public static final String DEL_ERROR_BOOK = "/api/gam/community/v1/eb/delerrorbook";
        public static final String GET_ALL_ERROR_BOOK_LIST = "/api/gam/community/v1/eb/getallerrorbooklist";
        public static final String ADD_ERROR_BOOK = "/api/gam/community/v1/eb/adderrorbook";
        public static final String GET_ERROR_BOOK_INFO = "/api/gam/community/v1/eb/geterrorbookinfo";
        /**
         * The two xfyun paths differ only in their final segment. GET_ALIYUN_API_AUTH sits under
         * aliyun/ like DIRECT_SIGN.
         */
        public static final String OCR_XFYUN_BY_URL = "/api/gam/community/v1/xfyun/ocrbyurl";
        public static final String OCR_XFYUN_BY_DATA = "/api/gam/community/v1/xfyun/ocrbydata";
        public static final String GET_ALIYUN_API_AUTH = "/api/gam/community/v1/aliyun/getAliyunApiAuthByGet";

        /**
         * 百度AI host
         */
        public final static String BAIDU_AIP_HOST = "https://aip.baidubce.com";

        /**
         * These xeasy paths share the /api/xeasylabel/xeasylabel/v1 root with FIND_PRINT_PAPER.
         * Their drafts and material tails mirror the community ones, but they are separate
         * endpoints.
         */
        public static final String GET_XEASY_MATERIAL_LIST = "/api/xeasylabel/xeasylabel/v1/material/getmateriallist";
        public static final String ADD_OR_UPDATE_XEASY_DRAFTS = "/api/xeasylabel/xeasylabel/v1/drafts/addorupdatedrafts";
        public static final String GET_XEASY_DRAFTS_LIST = "/api/xeasylabel/xeasylabel/v1/drafts/getdraftslist";
        public static final String DEL_XEASY_DRAFTS = "/api/xeasylabel/xeasylabel/v1/drafts/deldrafts";
        public static final String GET_TIEZHI_TYPE = "/api/xeasylabel/xeasylabel/v1/material/gettiezhitype";
        /**
         * Returns to the community root, under apicallanalysis/.
         */
        public static final String API_CALL_ANALYSIS = "/api/gam/community/v1/apicallanalysis/callApi";


        //关注相关
        /**
         * 1.获取用户关注列表
         */
        public static final String GET_FOLLOW_LIST = "/api/amigo/friend/v1/follow/getFollowList";
        /**
         * 2.获取用户粉丝列表
         */
        public static final String GET_FAN_LIST = "/api/amigo/friend/v1/follow/getFanList";

        /**
         * 3.获取用户关注人数
         */
        public static final String GET_FOLLOWS_COUNT = "/api/amigo/friend/v1/follow/getFollowsCount";

        /**
         * 4.获取用户粉丝人数
         */
        public static final String GET_FANS_COUNT = "/api/amigo/friend/v1/follow/getFansCount";

        /**
         * 5.用户添加关注
         */
        public static final String ADD_FOLLOW = "/api/amigo/friend/v1/follow/addFollow";

        /**
         * 6.用户删除关注
         */
        public static final String DEL_FOLLOW = "/api/amigo/friend/v1/follow/delFollow";

        /**
         * 7.获取好友数量
         */
        public static final String GET_FRIEND_COUNT = "/api/amigo/friend/v1/friends/getfriendcount";

        /**
         * 8.用户关注状态（是否关注）
         */
        public static final String GET_FOLLOW_STATUS = "/api/amigo/friend/v1/follow/getFollowStatus";

        /**
         * 9.获取关注用户的笔记列表
         */
        public static final String GET_FOLLOW_NOTES_LIST = "/api/amigo/friend/v1/notes/getFollowNotesList";


    }
}
