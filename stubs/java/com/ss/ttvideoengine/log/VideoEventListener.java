// Stand-in for the TT video engine: only the members this project calls or implements.
package com.ss.ttvideoengine.log;

public interface VideoEventListener {

    void onEventV2(String event);

    void onEvent();
}
