// Stand-in for SmartRefreshLayout's RefreshLayout interface.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    /** setPrimaryColorsId: background colour, then text colour, of header and footer */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);
}
