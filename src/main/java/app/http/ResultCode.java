/*
 * Defines the int result codes that HttpHelper's listeners check, where only CODE_OK counts as
 * success, plus an IntDef annotation that limits annotated ints to these three values.
 */
package app.http;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResultCode {

    /**
     * SOURCE retention keeps the annotation out of compiled classes; it is only used by lint and
     * IDE checks.
     */
    @IntDef({CODE_OK, CODE_ERROR, CODE_TIMEOUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCodeDef {

    }

    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = 1;
    public static final int CODE_TIMEOUT = 2;

    /**
     * The wrapped code value, fixed at construction.
     */
    private final int code;

    public ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
