package com.galdaro.sns.module.livedata.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一位观众的观看记录 (/api/live/viewer_stat_detail, /api/live/view_list): one page of rows and the number of rows of all pages.
 */
public class LiveStatViewerDetailBean implements Serializable {
    private int total;
    private List<LiveViewerBean> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LiveViewerBean> getList() {
        return list;
    }

    public void setList(List<LiveViewerBean> list) {
        this.list = list == null ? new ArrayList<LiveViewerBean>() : list;
    }
}
