/*
 * Runs the mall tab. initView starts the banner, category and first goods requests together, and
 * onTaskComplete routes each reply by its URL. Goods are paged through pageNo and filtered by
 * cateId; the refresh handlers, the category row, reloadGoods and the reply handler all share
 * these fields. reloadGoods empties the grid before asking for page 1, while a pull-down keeps the
 * old goods until the reply arrives. The adapters are inner classes, so banner and goods taps
 * reach openGoods and the fragment's activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.main.ui.WebViewActivity;
import com.galdaro.sns.module.mall.bean.MallBannerBean;
import com.galdaro.sns.module.mall.bean.MallCategoryBean;
import com.galdaro.sns.module.mall.bean.MallEvent;
import com.galdaro.sns.module.mall.bean.MallListBean;
import com.galdaro.sns.module.mall.ui.GoodsDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen's first tab, the mall: banners, the top categories ("全部" first) and the goods
 * of the chosen category, 20 a page. A goods tap opens GoodsDetailActivity; a banner opens its
 * product (type 1, linkId) or web page (type 2). Reloads the goods on a MallEvent (after login).
 */
public class MallFragment extends ContentFragment implements TaskCallback {

    public Banner banner;
    public LinearLayout categoryLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public GoodsAdapter adapter;
    public List<MallListBean> goodsList = new ArrayList<>();
    public List<TextView> categoryViews = new ArrayList<>();
    /** Top category id of the goods shown; 0 = all. */
    public int cateId = 0;
    /**
     * The page of the latest goods request. It is raised before a load-more and lowered back when
     * that page comes back empty.
     */
    public int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        banner = view.findViewById(R.id.banner);
        categoryLayout = view.findViewById(R.id.category_ll);
        emptyImage = view.findViewById(R.id.empty_iv);
        refreshLayout = view.findViewById(R.id.refreshLayout_srl);
        recyclerView = view.findViewById(R.id.listView_rv);
        // Two goods per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new GoodsAdapter(activity, goodsList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the page but keeps the old goods on screen; onTaskComplete clears them
                // when the page-1 reply arrives while refreshing.
                pageNo = 1;
                requestGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so the reply's page is known; onTaskComplete
                // undoes it when the page is empty.
                pageNo++;
                requestGoods();
            }
        });

        // The three requests run in no set order, and each reply is told apart by its URL.
        // Categories and banners may appear before or after the goods.
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/mall/banner", null, this);
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/mall/category", null, this);
        reloadGoods();
        // Registered after the first requests; onDestroyView unregisters, so each view registers
        // once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MallEvent event) {
        // Only a flag of 1 reloads; other MallEvents are ignored.
        if (event.getMallGoodsReflush() == 1) {
            reloadGoods();
        }
    }

    public final void reloadGoods() {
        pageNo = 1;
        // The list is emptied and redrawn before the request, so a category switch never shows the
        // previous category's goods while loading.
        goodsList.clear();
        adapter.notifyDataSetChanged();
        requestGoods();
    }

    public final void requestGoods() {
        HashMap<String, Object> params = new HashMap<>();
        // 0 stands for 全部 and sends no cateId at all.
        if (cateId != 0) {
            params.put("cateId", cateId);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/mall/product/list", params, this);
    }

    /**
     * Goods cells and type-1 banners both come here; the product id travels as the product_id
     * extra.
     */
    public final void openGoods(int productId) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("product_id", productId);
        startActivity(intent);
    }

    public final void showCategories(List<MallCategoryBean> categories) {
        // The row is rebuilt from scratch with 全部 (id 0) first. categoryViews mirrors the row so
        // that a click can recolour every entry.
        categoryLayout.removeAllViews();
        categoryViews.clear();
        addCategory(0, "全部");
        for (MallCategoryBean category : categories) {
            addCategory(category.getId(), category.getCateName());
        }
    }

    private void addCategory(final int id, String name) {
        TextView textView = new TextView(activity);
        textView.setText(StringUtil.safeString(name));
        textView.setTextSize(15);
        // setPadding takes raw pixels, and setTextSize uses sp.
        textView.setPadding(30, 20, 30, 20);
        // The entry matching cateId starts blue, so a rebuild keeps the current choice
        // highlighted.
        textView.setTextColor(getResources().getColor(id == cateId ? R.color.blue : R.color.black));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the filter and turns the tapped view blue and all others black, comparing
                // by identity. It then reloads from page 1.
                cateId = id;
                for (TextView other : categoryViews) {
                    other.setTextColor(getResources().getColor(other == v ? R.color.blue : R.color.black));
                }
                reloadGoods();
            }
        });
        categoryViews.add(textView);
        categoryLayout.addView(textView);
    }

    @Override
    public void onTaskComplete(String url, String json) {
        if ("/api/mall/banner".equals(url)) {
            // setAdapter returns the banner, which lets the indicator be set in the same chain; a
            // reply without a data array gives an adapter with no slides.
            banner.setAdapter(new MallBannerAdapter(activity, JsonUtil.parseList(json, MallBannerBean.class)))
                    .setIndicator(new CircleIndicator(activity));
        } else if ("/api/mall/category".equals(url)) {
            showCategories(JsonUtil.parseList(json, MallCategoryBean.class));
        } else if ("/api/mall/product/list".equals(url)) {
            List<MallListBean> list = JsonUtil.parseList(json, MallListBean.class);
            // An empty page means different things by state. During a load-more it rolls pageNo
            // back and shows 没有更多数据 ("no more data"), so the next pull-up asks for that page
            // again: page 3 empty puts pageNo back at 2, and the next load-more requests 3. On
            // page 1 outside a load-more it only shows 暂无数据 ("no data yet").
            if (list.size() == 0) {
                if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(activity, "没有更多数据");
                } else if (pageNo == 1) {
                    ToastUtil.show(activity, "暂无数据");
                }
            }
            // Only a pull-down refresh of page 1 clears here; reloadGoods has already cleared the
            // list, and load-more pages append.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                goodsList.clear();
            }
            goodsList.addAll(list);
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(goodsList.size() == 0 ? View.VISIBLE : View.GONE);
            // Both spinners are finished, since the reply does not record which gesture started
            // it.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {
        // Banner and category failures are ignored, and those parts stay empty.
        if ("/api/mall/product/list".equals(url)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /** The mall's banners: picUrl, tapped to open the product or page it links to. */
    public class MallBannerAdapter extends BannerAdapter<MallBannerBean, Holder> {
        public Context context;

        public MallBannerAdapter(Context context, List<MallBannerBean> list) {
            super(list);
            this.context = context;
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            // Each slide is a bare ImageView built in code and cropped to fill the banner.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new Holder(imageView);
        }

        @Override
        public void onBindView(Holder holder, final MallBannerBean data, int position, int size) {
            // The item view is the ImageView created in onCreateHolder, so the cast holds.
            ImageUtils.loadImage(context, (ImageView) holder.itemView, data.getPicUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 treats linkId as a product id converted with StringUtil.toInt. Type 2
                    // opens linkId as a web address with the banner's title. Any other type
                    // ignores the tap.
                    if (data.getType() == 1) {
                        openGoods(StringUtil.toInt(data.getLinkId()));
                    } else if (data.getType() == 2) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", data.getLinkId());
                        intent.putExtra("title", data.getTitle());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /** Goods cells: image, name, price with the points that may pay for it, and sales or 售罄. */
    public class GoodsAdapter extends RecyclerView.Adapter<Holder> {
        public Context context;
        public List<MallListBean> list;

        public GoodsAdapter(Context context, List<MallListBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.mall_goods_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final MallListBean bean = list.get(position);
            ImageUtils.loadImage(context, holder.imageIv, bean.getImage());
            holder.nameTv.setText(StringUtil.safeString(bean.getName()));
            // Both amounts pass through ImageUtils.formatDecimal.
            holder.priceTv.setText("￥" + ImageUtils.formatDecimal(bean.getPrice()) + "  (" + ImageUtils.formatDecimal(bean.getMaxIntegral()) + "积分兑换)");
            // Stock of zero or below shows 售罄; otherwise the text reads 已售 ("sold") followed by
            // the sales count.
            holder.salesTv.setText(bean.getStock() > 0 ? "已售" + bean.getSales() : "售罄");
            // Each bind captures this row's bean, so a tap opens the product now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGoods(bean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /** A banner slide or goods cell (the cell's views are null in a slide). */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView imageIv;
        public TextView nameTv, priceTv, salesTv;

        public Holder(View view) {
            super(view);
            imageIv = view.findViewById(R.id.image_iv);
            nameTv = view.findViewById(R.id.name_tv);
            priceTv = view.findViewById(R.id.price_tv);
            salesTv = view.findViewById(R.id.sales_tv);
        }
    }
}
