/*
 * Delivers either the typed result, or an error code, a message and optional partial data.
 */
package dp.stream;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage, @Nullable T partialData);
}
