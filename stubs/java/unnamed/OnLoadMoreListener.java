// Stand-in for SmartRefreshLayout's OnLoadMoreListener (o80 in the first commit).
package unnamed;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
