/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): a failed load.
 */
package cn.alletia.nga.ad;

public final class NGAdError {

    public static final int CODE_NOT_INIT = 40001;
    public static final int CODE_EMPTY_ID = 40002;

    private final int code;
    private final String msg;

    public NGAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "NGAdError{code=" + code + ", msg=" + msg + "}";
    }
}
