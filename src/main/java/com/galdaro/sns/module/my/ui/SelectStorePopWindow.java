/*
 * Shows a centered dialog that lists stores for an area and reports the user's pick through
 * StoreSelectListener. showForArea saves the area, builds the dialog once through initDialog and
 * geocodes the area text into location. Only after that does it call queryStores, which posts the
 * area ids to the store list endpoint. onTaskComplete, reached through TaskCallback, fills
 * storeCompareList one distance callback at a time and shows the dialog when the list holds as
 * many entries as the response. The change-area link reruns queryStores with ids from
 * AreaPickPopWindow but keeps the earlier location. The adapter reads from the same
 * storeCompareList instance, so changes reach the list view through notifyDataSetChanged.
 */
package com.galdaro.sns.module.my.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.galdaro.sns.R;
import com.galdaro.sns.common.view.AreaPickView.AreaPickPopWindow;
import com.galdaro.sns.common.view.AreaPickView.IAreaSelectedListener;
import com.galdaro.sns.common.view.LoadingDialog;
import com.galdaro.sns.module.main.bean.StoreBean;
import com.galdaro.sns.module.my.bean.StoreCompareBean;
import com.galdaro.sns.module.my.bean.StoreLevelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.MapLocationHelper;
import unnamed.HttpClient;
import unnamed.TaskCallback;
import unnamed.StoreListAdapter;
import unnamed.RegionUtils;
import unnamed.ToastUtils;
import unnamed.ContextUtils;
import unnamed.LogUtils;

/**
 * Dialog
 *
 */
public class SelectStorePopWindow implements View.OnClickListener, TaskCallback{

    /**
     * Null until initDialog runs; dismissDialog sets it back to null so the next show builds a
     * fresh view.
     */
    public Dialog dialog;
    public SelectStorePopWindow popWindow;
    public Button cancelButton, confirmButton;
    public Context context;
    public TextView areaText, changeAreaText;
    public LinearLayout noStoreLayout;
    /**
     * Ids last passed to showForArea; picking a new area in the dialog queries with new ids but
     * does not update these.
     */
    public int provinceId, cityId, districtId;
    /**
     * fullAddress is the trimmed areaName followed by the trimmed areaDetail, and it is the text
     * that showForArea geocodes.
     */
    public String areaName,areaDetail,fullAddress;
    public ListView storeListView;
    public StoreListAdapter adapter;
    public StoreSelectListener listener;
    /**
     * Passed to the adapter in initDialog and cleared at the start of each store-list response, so
     * it holds only the latest area's stores.
     */
    public List<StoreCompareBean> storeCompareList = new ArrayList<>();
    public AreaPickPopWindow areaPicker;
    public LoadingDialog loadingDialog;
    /**
     * The area point from showForArea. It is the origin for every store distance and is set before
     * queryStores runs.
     */
    public LatLng location;
    public String TAG = "SelectStorePopWindow";

    /**
     * 门店选择回调接口
     */
    public interface StoreSelectListener{
        void onStoreSelected(StoreCompareBean storeCompare);
    }

    public SelectStorePopWindow(Context context){
        this.context = context;
    }

    /**
     * The cancel button only hides the dialog. This method also drops it, so the next initDialog
     * inflates a new layout and adapter.
     */
    public void dismissDialog() {
        if (dialog!=null) {
            dialog.dismiss();
            dialog = null;
            popWindow = null;
            System.gc();
        }
    }

    /**
     * Does nothing once a dialog exists, so repeated shows reuse the same views, adapter and area
     * picker.
     */
    public final void initDialog() {
        if(dialog == null){
            dialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.store_pick_layout, null);

            cancelButton = (Button) view.findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(this);
            areaText = (TextView) view.findViewById(R.id.area_tv);
            changeAreaText = (TextView) view.findViewById(R.id.changeArea_tv);
            changeAreaText.setOnClickListener(this);
            confirmButton = (Button) view.findViewById(R.id.confirm_btn);
            confirmButton.setOnClickListener(this);
            storeListView = (ListView) view.findViewById(R.id.listView);
            adapter = new StoreListAdapter(context,storeCompareList);
            storeListView.setAdapter(adapter);
            // A tap only marks the row; the confirm button reads that position.
            storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            });
            noStoreLayout = (LinearLayout) view.findViewById(R.id.noStoreAlter_ll);

            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialog_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -20;
            // The width is the screen width minus 76 px, so a 1080 px screen gives 1004 px.
            int gap = 76;
            lp.width = context.getResources().getDisplayMetrics().widthPixels - gap;
            // Measuring with unspecified specs gives the layout's natural height, which is then
            // fixed as the window height.
            view.measure(0, 0);
            lp.height = view.getMeasuredHeight();
            lp.alpha = 9.0f;
            dialogWindow.setAttributes(lp);
            areaPicker = new AreaPickPopWindow(context);
        }
    }

    /**
     * Shows either the list with the confirm button, or the empty-store notice without it.
     */
    public final void setListVisible(boolean isVisible) {
        if (isVisible) {
            noStoreLayout.setVisibility(LinearLayout.GONE);
            confirmButton.setVisibility(LinearLayout.VISIBLE);
            storeListView.setVisibility(ListView.VISIBLE);
        } else {
            noStoreLayout.setVisibility(LinearLayout.VISIBLE);
            confirmButton.setVisibility(LinearLayout.GONE);
            storeListView.setVisibility(ListView.GONE);
        }
    }

    /**
     *
     * @param provinceId 省份id
     * @param cityId 城市id
     * @param districtId 区域id
     * @param areaName 显示名称
     * @param areaDetail 拼接在显示名称后用于定位的地址
     * @param listener 选择回调接口
     */
    public void showForArea(final int provinceId, final int cityId, final int districtId, String areaName, String areaDetail,StoreSelectListener listener) {
        //页面已经destroy返回
        if (ContextUtils.getActivity(context).isFinishing()){
            return;
        }
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.areaName = areaName;
        this.areaDetail = areaDetail;
        this.fullAddress = areaName.trim() + areaDetail.trim();
        this.listener = listener;
        initDialog();
        areaText.setText(areaName);

        // The geocode is scoped to the city id as a string, and stores are queried only from its
        // callback, so location is set first.
        MapLocationHelper.geocode(context, fullAddress, RegionUtils.intToString(cityId), new MapLocationHelper.GeocodeCallback() {
            @Override
            public void onGeocoded(LatLng location) {
                SelectStorePopWindow.this.location = location;
                queryStores(provinceId,cityId,districtId);
            }
        });
    }

    public final void queryStores(int provinceId, int cityId, int districtId) {
        // One loading dialog is created and reused, and show is skipped while it is already
        // visible.
        if (loadingDialog == null){ loadingDialog = new LoadingDialog(context); }
        if (!loadingDialog.isShowing()) loadingDialog.show();
        String url = "/api/store/list";
        HashMap<String,Object> params = new HashMap<>();
        params.put("provinceId",provinceId);
        params.put("cityId",cityId);
        params.put("districtId",districtId);
        // The result comes back through onTaskComplete or onTaskError, which match on this same
        // url.
        HttpClient.request(context,url,params,this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                break;
            case R.id.changeArea_tv:
                // Clears the selection so that confirm needs a fresh pick from the new area's
                // list.
                adapter.setSelectedPosition(-1); //清除选定
                areaPicker.show(new IAreaSelectedListener() {
                    @Override
                    public void onAreaSelectedListener(String fullAreaName, String provinceName, String cityName, String districtName) {
                        areaText.setText(fullAreaName);
                        // The picker returns names, which are turned into the ids that the store
                        // query expects.
                        int provinceId = RegionUtils.stringToInt(provinceName);
                        int cityId = RegionUtils.stringToInt(cityName);
                        int districtId = RegionUtils.stringToInt(districtName);
                        queryStores(provinceId,cityId,districtId);
                    }
                });
                break;
            case R.id.confirm_btn:
                // A negative position means no row is picked, so a toast appears and the dialog
                // stays open.
                if (adapter.getSelectedPosition()<0) {
                    ToastUtils.show(context,"");
                    return;
                }
                if(listener != null){
                    LogUtils.debug(TAG,""+ storeCompareList.get(adapter.getSelectedPosition()));
                    // The selected index is read from the same list the adapter shows, so it
                    // matches the tapped row after sorting.
                    listener.onStoreSelected(storeCompareList.get(adapter.getSelectedPosition()));
                }
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String result) {
        if ("/api/store/list".equals(url)) {
            // Clearing first keeps a previous area's stores out of the new count and list.
            storeCompareList.clear();

            final StoreLevelBean bean = JsonUtils.fromJson(result, StoreLevelBean.class);
            // A level above 1 takes the store-list route; otherwise the empty-store notice is
            // shown at once.
            if (bean.getLevel() > 1) {
                setListVisible(true);
                final List<StoreBean> list = bean.getList();

                // Each store reaches calculateDistance either from its own coordinates or by
                // geocoding its address. Results are added in whatever order the callbacks arrive.
                for (int i = 0; i < list.size(); i++) {
                    final StoreBean store = list.get(i);
                    if (!TextUtils.isEmpty(store.getLatitude()) && !TextUtils.isEmpty(store.getLongitude())) {
                        String latitude = store.getLatitude();
                        String longitude = store.getLongitude();
                        // Double.parseDouble throws NumberFormatException if a stored coordinate
                        // is not numeric text.
                        LatLng point = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        MapLocationHelper.calculateDistance(location, point, new MapLocationHelper.DistanceCallback() {
                            @Override
                            public void onDistance(float distanceKm) {
                                storeCompareList.add(new StoreCompareBean(store, distanceKm));
                                // Completion is counted, not tracked per store. With 3 stores,
                                // sorting and showing happen only when the third distance arrives.
                                if (storeCompareList.size() == list.size()) {
                                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                    // Sorting uses StoreCompareBean's natural order on the full
                                    // list.
                                    Collections.sort(storeCompareList); //完成异步方法后进行排序
                                    adapter.notifyDataSetChanged();
                                    dialog.show();
                                }
                            }
                        });
                    }else{
                        // Stores without coordinates are placed by geocoding their trimmed areas
                        // plus address within their own city id.
                        String address = store.getAreas().trim() + store.getAddress().trim();
                        MapLocationHelper.geocode(context, address, RegionUtils.intToString(store.getCityId()), new MapLocationHelper.GeocodeCallback() {
                            @Override
                            public void onGeocoded(LatLng location) {
                                // The origin is the outer location field, the area point, while
                                // the callback's own location parameter is the store's geocoded
                                // point.
                                MapLocationHelper.calculateDistance(SelectStorePopWindow.this.location, location, new MapLocationHelper.DistanceCallback() {
                                    @Override
                                    public void onDistance(float distanceKm) {
                                        storeCompareList.add(new StoreCompareBean(store, distanceKm));
                                        if (storeCompareList.size() == list.size()) {
                                            if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                            Collections.sort(storeCompareList); //完成异步方法后进行排序
                                            adapter.notifyDataSetChanged();
                                            dialog.show();
                                        }
                                    }
                                });
                            }
                        });

                    }
                }
            }else{
                // Even with no stores, the dialog is still shown so the empty-store notice can
                // appear.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                setListVisible(false);
                adapter.notifyDataSetChanged();
                dialog.show();
            }
        }
    }

    @Override
    public void onTaskError(String url, int code, String msg) {
        // Only store-list errors are handled here: the loading dialog closes and the message is
        // toasted, but the store dialog is not shown.
        if ("/api/store/list".equals(url)) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            ToastUtils.show(context, msg);
        }
    }

}
