/*
 * Generic result holder pairing a response code and message with a typed payload, whose type must
 * extend AdRequestParams.AdRequestBase, and a finished flag. It has plain getters and setters and
 * no logic.
 */
package ad.element;

import ad.mediation.AdRequestParams;

public class AdResponse<T extends AdRequestParams.AdRequestBase> {
    public int code;
    public String message;
    public T data;
    /**
     * Starts false; only an explicit setFinished call changes it.
     */
    public boolean finished = false;

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFinished() {
        return finished;
    }
}
