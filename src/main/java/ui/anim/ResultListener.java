/*
 * Reports success with content, filename and callback, or a failure message.
 */
package ui.anim;

import androidx.annotation.NonNull;

public interface ResultListener {

    void onSuccess(String qrContent, String filename, @NonNull ResultCallback resultCallback);

    void onFailure(String message);

}
