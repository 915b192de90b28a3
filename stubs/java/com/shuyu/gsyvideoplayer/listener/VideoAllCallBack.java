// Stand-in for GSYVideoPlayer's VideoAllCallBack (player event callbacks; the app only clears it).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
