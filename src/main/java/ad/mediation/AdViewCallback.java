/*
 * Receives click, exposure and ready-view events from a view-based ad.
 */
package ad.mediation;

import android.os.Bundle;
import android.view.View;

public interface AdViewCallback {
    void onAdClick(String placementId);

    void onAdExpose(String placementId);

    void onViewReady(Bundle params, View view);
}
