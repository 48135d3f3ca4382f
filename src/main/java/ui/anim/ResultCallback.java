/*
 * Receives a content string together with a name and description.
 */
package ui.anim;

public interface ResultCallback {
    void onResult(String qrCodeVideoContent, String name, String description);
}
