// Stand-in for xUtils 2's DbException (xUtils 2 is not served): the checked error of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
