// Stand-in for the live SDK: only the members this project reaches by reflection.
package com.bytedance.android.livesdkapi.service;

import android.content.Context;
import android.view.View;

public interface ILiveService {

    View makePreviewCoverView(Context context);
}
