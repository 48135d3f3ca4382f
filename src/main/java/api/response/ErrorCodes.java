/*
 * Result codes handed to ResultListener: 0 means success, and the two negative values mark a
 * failed request and a failed parse. These values appear alongside HTTP and server codes.
 */
package api.response;

public class ErrorCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR_REQUEST = -991001;
    public static final int ERROR_PARSE = -991002;
}
