// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import android.view.View;

public interface IDPElement {

    View getView();

    String getTitle();

    String getUserName();

    long getPublishTime();

    int getCommentCount();

    void destroy();
}
