/*
 * Part of the server stand-in (StubServer): a refused call, answered as {head: {ret, msg}} with no data.
 */
package stubserver;

public class ApiError extends RuntimeException {
    /** head.ret the app's TokenInterceptor reads: 2 token expired, 3 token missing or unknown (both refresh). */
    public static final int TOKEN_EXPIRED = 2;
    public static final int TOKEN_INVALID = 3;
    public static final int FAILED = 1;

    public final int ret;

    public ApiError(int ret, String msg) {
        super(msg);
        this.ret = ret;
    }

    public static ApiError failed(String msg) {
        return new ApiError(FAILED, msg);
    }
}
