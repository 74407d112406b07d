/*
 * Replacement (stubs/) for the repackaged xUtils HTTP error: a status of 300 and above, with the body.
 */
package org.xutils.guanghu.ex;

public class HttpException extends Exception {
    private final int code;
    private final String result;

    public HttpException(int code, String result) {
        super("HTTP " + code + ": " + result);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
