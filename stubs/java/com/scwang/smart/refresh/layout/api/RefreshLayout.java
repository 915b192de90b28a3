// Stand-in for SmartRefreshLayout's RefreshLayout interface (pe0 in the first commit).
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    /** setPrimaryColorsId: background colour, then text colour, of header and footer */
    RefreshLayout b(int... primaryColorIds);
}
