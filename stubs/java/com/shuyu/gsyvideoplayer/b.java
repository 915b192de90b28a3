// Stand-in for GSYVideoManager (obfuscated "b"): r() = releaseAllVideos, stops every player that was set up.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    public static void r() {
        for (StandardGSYVideoPlayer p : new ArrayList<>(players)) {
            p.release();
        }
        players.clear();
    }
}
