package com.galdaro.sns.module.livedata.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 观众统计 (/api/live/viewer_stat): one page of rows and the number of rows of all pages.
 */
public class LiveStatBean implements Serializable {
    private int total;
    private List<LiveStatViewerBean> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LiveStatViewerBean> getList() {
        return list;
    }

    public void setList(List<LiveStatViewerBean> list) {
        this.list = list == null ? new ArrayList<LiveStatViewerBean>() : list;
    }
}
