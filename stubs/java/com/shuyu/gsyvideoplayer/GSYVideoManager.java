// Stand-in for GSYVideoPlayer's GSYVideoManager: releaseAllVideos stops every player that was set up.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    public static final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer p : new ArrayList<>(players)) {
            p.release();
        }
        players.clear();
    }
}
