// Stand-in for SmartRefreshLayout's RefreshState (qe0 in the first commit).
package unnamed;

public enum RefreshState {
    None, Refreshing, Loading
}
