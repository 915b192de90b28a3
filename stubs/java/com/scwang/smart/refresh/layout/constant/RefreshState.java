// Stand-in for SmartRefreshLayout's RefreshState (qe0 in the first commit).
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
