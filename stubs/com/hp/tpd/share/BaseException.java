// Stand-in for the console framework's checked exception: an error with an HTTP status and an extended message key.
package com.hp.tpd.share;

public class BaseException extends Exception {

    private int httpStatusCode = 500;
    private String extendedErrorKey;
    private String[] extendedErrorArgs = new String[0];

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, int httpStatusCode) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public BaseException setExtendedErrorMessage(String key, String... args) {
        this.extendedErrorKey = key;
        this.extendedErrorArgs = args;
        return this;
    }

    public BaseException setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
        return this;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getExtendedErrorKey() {
        return extendedErrorKey;
    }

    public String[] getExtendedErrorArgs() {
        return extendedErrorArgs;
    }
}
