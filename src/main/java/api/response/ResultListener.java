/*
 * Receives one outcome per request as a code, a message and data. ResponseCallback uses this
 * interface without a type argument and always passes the data as a String or null.
 */
package api.response;

public interface ResultListener<T> {
    void onResult(int code, String msg, T data);
}
