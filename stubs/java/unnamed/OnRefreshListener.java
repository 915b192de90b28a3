// Stand-in for SmartRefreshLayout's OnRefreshListener (t80 in the first commit).
package unnamed;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
