package arte.programar.pdfium;

public final class BuildConfig {
    public static final String APPLICATION_ID = "arte.programar.pdfium";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
