// Stand-in for youth Banner's BannerAdapter: makes a holder per slide (onCreateHolder) and binds its data (onBindView).
package com.youth.banner.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike youth Banner's BannerAdapter, which is a RecyclerView.Adapter, this stub extends nothing.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> {
    protected List<T> mDatas = new ArrayList<>();

    public BannerAdapter(List<T> datas) {
        if (datas != null) {
            mDatas = datas;
        }
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getItemCount() {
        return mDatas.size();
    }

    public T getData(int position) {
        return mDatas.get(position);
    }
}
