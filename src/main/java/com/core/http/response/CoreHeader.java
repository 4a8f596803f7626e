package com.core.http.response;

/**
 * The type Core header.
 */
public class CoreHeader {
    /**
     * ret 0 means success. TokenInterceptor treats 2 or 3 as an expired token and refreshes.
     */
    private int ret;
    private String msg;

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Gets ret.
     *
     * @return the ret
     */
    public int getRet() {
        return ret;
    }

    /**
     * Is success boolean.
     *
     * @return the boolean
     */
    public boolean isSuccess() {
        // A default-constructed header has ret 0, so it counts as success.
        return ret == 0;
    }

    /**
     * Sets msg.
     *
     * @param msg the msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Sets ret.
     *
     * @param ret the ret
     */
    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "CoreHeader{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Instantiates a new Core header.
     *
     * @param ret the ret
     * @param msg the msg
     */
    public CoreHeader(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    /**
     * Instantiates a new Core header.
     */
    public CoreHeader() {
    }
}
