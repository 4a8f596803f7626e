/*
 * Gathers app-wide constants: preference keys, codes, request codes, date formats, cache paths and
 * the URLs of servers and help pages. Help-page getters join a fixed page path with a language
 * query from LanguageUtils, while the agreement, policy and cancellation getters instead pick a
 * Chinese or an English page path. BaseUrl looks up the API, file and H5 hosts for the environment
 * named by ENVIRONMENT_TYPE in a map keyed by environment plus domain, and lets a JVM system
 * property replace any of them. The Path directories are worked out once, when that nested class
 * is first loaded.
 */
package com.core.constants;

import android.os.Environment;

import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.LanguageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @说明: (常量模块)
 */
public class CoreConstants {
    public static final String CURRENT_PAPER_SIZE_TYPE = "currentPaperSizeLength";
    /**
     * Written as 0 - 1, so the value is -1.
     */
    public static final int PAPER_LENGTH = 0 - 1;

    /**
     * @说明: (注销协议)
     */
    public static String getAccountCancellationAgreement() {
        // A Chinese UI gets the Chinese page; every other language falls back to the English one,
        // as there is no page for any further language.
        if (LanguageUtils.isChinese()) return URLS.ACCOUNT_CANCELLATION_AGREEMENT;

        return URLS.ACCOUNT_CANCELLATION_AGREEMENT_EN;
    }

    /**
     * @说明: (用户协议)
     */
    public static String getAgreement() {
        if (LanguageUtils.isChinese()) return URLS.XLIFE_PRO_AGREEMENT;

        return URLS.XLIFE_PRO_AGREEMENT_EN;
    }

    /**
     * @说明: (连接打印机描述)
     */
    public static String getConnectInfo() {
        // Returns a path plus query only, such as H5_PRINTER_CONNECT_INFO followed by ?language=
        // and the language; no host is added here.
        return CoreConstants.URLS.H5_PRINTER_CONNECT_INFO + getUrlSuffix();
    }

    /**
     * @说明: (导入文档常见问题)
     */
    public static String getDocumentFQA() {
        return CoreConstants.URLS.H5_DOCUMENT_FAQ + getUrlSuffix();
    }

    /**
     * @说明: (对折小黑纸说明)
     */
    public static String getFoldBlackPaperHelp() {
        return CoreConstants.URLS.H5_FOLD_BLACK_PAPER_HELP + getUrlSuffix();
    }

    /**
     * @说明: (政策)
     */
    public static String getPolicy() {
        if (LanguageUtils.isChinese()) return URLS.XLIFE_PRO_POLICY;

        return URLS.XLIFE_PRO_POLICY_EN;
    }

    /**
     * @说明: (拼图自定义提示)
     */
    public static String getPuzzleCustom() {
        return CoreConstants.URLS.H5_PUZZLE_CUSTOM_HINT + getUrlSuffix();
    }

    /**
     * @说明: (卷纸说明)
     */
    public static String getRollPaperHelp() {
        return CoreConstants.URLS.H5_ROLL_PAPER_HELP + getUrlSuffix();
    }

    /**
     * @说明: (传感器说明)
     */
    public static String getSensor() {
        return CoreConstants.URLS.H5_SENSOR_HELP + getUrlSuffix();
    }

    /**
     * @说明: (新版传感器说明)
     */
    public static String getSensorNew() {
        return CoreConstants.URLS.H5_SENSOR_HELP_NEW + getUrlSuffix();
    }

    /**
     * @说明: (Url后缀)
     */
    private static String getUrlSuffix() {
        // Built on every call, so a language change shows up in the next URL; the language value
        // is appended exactly as LanguageUtils.getLanguage returns it, without encoding.
        return "?language=" + LanguageUtils.getLanguage();
    }

    /**
     * @说明: (基础URL)
     */
    public static final class BaseUrl {
        /* 环境类型 */
        public static final String ENVIRONMENT_TYPE = EnvironmentType.PRO;
        /**
         * Serves as the host of both the file domain and the H5 domain; in the test environment
         * the H5 host adds /test.
         */
        public static final String CONFIG_FILE_BASEURL = "https://m.labelhub.example";
        public static final String IMAGE_URL = "https://text.labelhub.example";

        /* 映射类型名称 */
        public interface EnvironmentType {
            /**
             * These names form the first half of each DEFAULT_MAP key, so ENVIRONMENT_TYPE must
             * hold one of them for the lookups to find an entry.
             */
            String DEV = "dev";    // 开发环境
            String TEST = "test";   // 测试环境
            String PRO = "pro";    // 正式环境
        }

        /* 映射域名称 */
        private interface DomainType {
            /**
             * Suffixes joined onto an environment name to build a DEFAULT_MAP key, for example pro
             * plus _API gives pro_API.
             */
            String API = "_API";    // 接口域名
            String FILE = "_FILE";   // 文件域名
            String H5 = "_H5";     // H5页面域名
        }

        /* 映射域名称 */
        private static final Map<String, String> DEFAULT_MAP = new HashMap<>();

        static {
            DEFAULT_MAP.put(EnvironmentType.DEV + DomainType.API, "");
            DEFAULT_MAP.put(EnvironmentType.DEV + DomainType.FILE, "");
            DEFAULT_MAP.put(EnvironmentType.DEV + DomainType.H5, "");

            // Test environment: the API has its own host, files use the config base, and H5 pages
            // sit under its /test path.
            DEFAULT_MAP.put(EnvironmentType.TEST + DomainType.API, "http://test.printhub.example");
            DEFAULT_MAP.put(EnvironmentType.TEST + DomainType.FILE, CONFIG_FILE_BASEURL);
            DEFAULT_MAP.put(EnvironmentType.TEST + DomainType.H5, CONFIG_FILE_BASEURL + "/test");

            // Production entries; with ENVIRONMENT_TYPE set to pro, these three are the only ones
            // the lookups read.
            DEFAULT_MAP.put(EnvironmentType.PRO + DomainType.API, "https://api.printhub.example");
            DEFAULT_MAP.put(EnvironmentType.PRO + DomainType.FILE, CONFIG_FILE_BASEURL);
            DEFAULT_MAP.put(EnvironmentType.PRO + DomainType.H5, CONFIG_FILE_BASEURL);
        }

        /* 获取接口基础URL */
        public static String API() {
            return host(DEFAULT_MAP.get(ENVIRONMENT_TYPE + DomainType.API));
        }

        /**
         * A setting points a host the code names at another one (a stand-in on this machine): the
         * system property named after the host's URL, e.g. -Dhttps://api.printhub.example=http://127.0.0.1:8080.
         */
        public static String host(String url) {
            // System.getProperty returns the property set under the full URL as its name, or else
            // the default, here the URL itself, so without a setting the host comes back
            // unchanged.
            return url == null ? null : System.getProperty(url, url);
        }

        /* 获取文件基础URL */
        public static String FILE() {
            // Same lookup with the _FILE suffix; for pro it yields CONFIG_FILE_BASEURL.
            return host(DEFAULT_MAP.get(ENVIRONMENT_TYPE + DomainType.FILE));
        }

        /* 获取H5基础URL */
        public static String H5() {
            // For pro, H5 resolves to the same string as FILE, so one system property named after
            // that URL redirects both domains at once.
            return host(DEFAULT_MAP.get(ENVIRONMENT_TYPE + DomainType.H5));
        }
    }

    /**
     * @说明: (链接URL)
     */
    public static final class URLS {
        /* Web服 */
        public static final String NORMAL_LINUX_PRINT_DRIVE = "https://downloads.labelhub.example/downloads/drive/common/printer-driver-printhub.last.deb";
        /**
         * Complete download links meant to be used as they are, unlike the relative page paths
         * below, which carry no host.
         */
        public static final String NORMAL_WINDOWS_PRINT_DRIVE = "https://downloads.labelhub.example/downloads/drive/common/Printhub.driver.last.exe";
        public static final String NORMAL_APPLE_PRINT_DRIVE = "https://downloads.labelhub.example/downloads/drive/common/prt.printhub.drv.last.pkg";
        public static final String NORMAL_CHROME_PRINT_DRIVE = "https://downloads.labelhub.example/downloads/drive/common/printhub.prod.last.zip";
        public static final String ZPL_WINDOWS_PRINT_DRIVE = "https://downloads.labelhub.example/downloads/drive/zpl/labelprinter.A4.driver.2024.01.31.1.exe";
        public static final String ZPL_APPLE_PRINT_DRIVE = "https://downloads.labelhub.example/downloads/drive/zpl/prt.labelprinter.drv_3.13.9.pkg";
        /**
         * A relative API path with no host in it.
         */
        public static final String GET_OSSTOKEN = "/api/log/event/v1/storage/getosstoken";
        /* H5服 */
        private static final String H5_SENSOR_HELP = "/h5/help/html/i18n/h52_cgqjz.html";
        /* H5服 */
        public static final String H5_SENSOR_HELP_NEW = "/h5/help/html/i18n/h52_cgqjz_4.22.0.html";
        /* H5服 */
        private static final String H5_FOLD_BLACK_PAPER_HELP = "/h5/help/html/i18n/h51_qzjc-zdhbz.html";
        /* H5服 */
        private static final String H5_ROLL_PAPER_HELP = "/h5/help/html/i18n/h51_qzjc-jz.html";
        /* H5服 */
        private static final String H5_PUZZLE_CUSTOM_HINT = "/h5/profeed/views/help-info.html";
        /* H5服 */
        private static final String H5_DOCUMENT_FAQ = "/h5/profeed/views/faq-import-file.html";
        /* H5服 */
        private static final String H5_PRINTER_CONNECT_INFO = "/h5/profeed/views/faq-help-p2.html";
        /* H5服 */
        private static final String ACCOUNT_CANCELLATION_AGREEMENT_EN = "/h5/common/printhub-pro-logout-en.html";
        /**
         * The page paths are private and reach callers only through the outer getters, which
         * choose between the Chinese and English variants.
         */
        private static final String ACCOUNT_CANCELLATION_AGREEMENT = "/h5/common/printhub-pro-logout.html";
        private static final String XLIFE_PRO_AGREEMENT = "/h5/common/printhub-pro-agreement.html";
        private static final String XLIFE_PRO_AGREEMENT_EN = "/h5/common/printhub-pro-agreement-en.html";
        private static final String XLIFE_PRO_POLICY = "/h5/common/printhub-pro-policy.html";
        private static final String XLIFE_PRO_POLICY_EN = "/h5/common/printhub-pro-policy-en.html";
    }

    /**
     * @说明: (Boolean)
     */
    public static final class BOOLEAN {
        /**
         * Integer flags for values stored as int rather than boolean.
         */
        public static final int FALSE = 0;
        public static final int TRUE = 1;
    }

    /**
     * @说明: (登陆方法)
     */

    public static final class LoginWay {
        public static final String MOBILE = "bymobile";
        public static final String EMAIL = "bymail";
        public static final String QQ = "byqq";
        public static final String SINA = "bysina";
        public static final String WX = "byweixin";
        public static final String ONEKEY = "byymonekey";
        public static final String FACEBOOK = "byfacebook";
        public static final String TWITTER = "bytwitter";
        public static final String GOOGLE = "bygoogle";
    }

    /**
     * @说明: (公用Key)
     */
    public static final class SPKEY {
        public static final String TOKEN = "token";
        public static final String USERID = "userid_pro";
        public static final String ACCOUNTINFO = "accountInfo";
        public static final String USERINFO = "userInfo_pro";
        public static final String LOGINWAY = "loginWay";
    }

    /**
     * @说明: (请求返回码)
     */
    public static final class REQUEST_RET {
        /**
         * Numeric return codes; each constant has its own value (1, 2, 3, 13, 15, 16), so a switch
         * over them has no duplicate cases.
         */
        public static final int EMAIL_ERR = 13;
        public static final int TOKEN_INVALID = 2;
        public static final int TOKEN_NULL = 3;
        public static final int TOO_MUCH = 1;    // 发送太频繁
        public static final int SMS_SEND_TOO_MUCH = 15;   // 短信发送次数过多
        public static final int PICCODE_INVALID = 16;   // 图片验证码不正确
    }

    /**
     * @说明: (请求RequestCode)
     */
    public static final class ACTIVITY_REQUEST_CODE {
        /**
         * Request codes run from 97 to 107 with no gaps or repeats, so each returned result
         * matches back to exactly one request.
         */
        public static final int IMAGEFILTER = 97;
        public static final int IMAGEPICKER = 98;
        public static final int IMAGE_CROP = 99;
        public static final int IMAGE_CHOOSE = 100;
        public static final int TAKE_PHOTO = 101;
        public static final int SCAN_QRCODE = 102;
        public static final int SCAN_QRCODE_CONNECT_PRINTER = 103;
        public static final int CONNECT_PRINTER = 104;
        public static final int DOCUMENT_PAGE_SELECT = 105;
        public static final int DOCUMENT_SAF = 106;
        public static final int IDENTITY_CARD = 107;
    }

    /**
     * @说明: (返回码)
     */
    public static final class RESULT_CODE {
        /**
         * Evaluates to 601.
         */
        public static final int PERMISSION_CAMERA_DENIED = 600 + 1;
    }

    /**
     * @说明: (日期格式化)
     */
    public static final class DATEFORMAT {
        /**
         * Locale.CHINA pins the formatting locale so the output does not follow the device's
         * locale; this pattern writes year, month and day joined by dots, then 24-hour hours and
         * minutes.
         */
        public static final DateFormat YYYYMMddHHmm_POINT = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        public static final DateFormat YYYYMMdd_POINT = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        public static final DateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * @说明: (路径)
     */
    public static final class Path {
        /**
         * Each path is computed once, when Path is first loaded, from CoreUtil.getCacheDirectory
         * for the given standard directory type plus a subfolder; later storage changes are not
         * picked up.
         */
        public static final String FONTS = FileUtils.getDirPath(new File(CoreUtil.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS), "fonts"));
        public static final String AUDIO = FileUtils.getDirPath(new File(CoreUtil.getCacheDirectory(Environment.DIRECTORY_MUSIC), "audio"));
        public static final String PICS = FileUtils.getDirPath(new File(CoreUtil.getCacheDirectory(Environment.DIRECTORY_PICTURES), "pics"));
        /**
         * TEMP passes null as the directory type, then adds a temp subfolder.
         */
        public static final String TEMP = FileUtils.getDirPath(new File(CoreUtil.getCacheDirectory(null), "temp"));
        /**
         * DOWNLOAD is the downloads cache directory itself, while FONTS is a fonts subfolder
         * inside it.
         */
        public static final String DOWNLOAD = FileUtils.getDirPath(CoreUtil.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS));
    }
}
