// Stand-in for SmartRefreshLayout's RefreshState.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
