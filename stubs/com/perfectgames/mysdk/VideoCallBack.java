// Local stand-in for the maker's ad wrapper (com.perfectgames.mysdk) VideoCallBack: told when a reward video
// has been watched.
package com.perfectgames.mysdk;

public interface VideoCallBack {
    void onVideoFinished();
}
