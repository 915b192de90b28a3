/*
 * Shows a dialog at the bottom of the screen with three linked wheels for province, city and
 * district, filled from the city.txt asset parsed into the AreaBean tree. The dialog and its views
 * are built lazily on the first show() and reused until close() drops them, so the next show()
 * inflates them again and rereads the file. initData must run after initDialog has found the
 * wheels, because it fills and joins them. On confirm, the wheel positions are mapped back into
 * the same bean lists to get names and adcodes for the listener.
 */
package com.galdaro.sns.common.view.AreaPickView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galdaro.sns.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DialogUtils;
import unnamed.ImageUtils;
import unnamed.JsonUtil;

public class AreaPickPopWindow implements View.OnClickListener {

    private String TAG = AreaPickPopWindow.class.getSimpleName();
    private Context context;
    private Dialog dialog;
    private IAreaSelectedListener iAreaSelectedListener;
    private Button cancel_btn, confirm_btn;
    private WheelView province_wv, city_wv, district_wv;
    private View content_rl, container_toolbar;
    /**
     * Holds only the provinces that made it onto the province wheel, in wheel order, so a wheel
     * position is a direct index into this list.
     */
    private List<ProvinceBean> provinceBeanList;
    private AreaPickPopWindow areaPickPopWindow;

    public AreaPickPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Builds the wheel data from city.txt. Only provinces with at least one city are listed on the
     * province wheel, and provinceBeanList keeps the same ones so that wheel positions index it.
     */
    private void initData() {
        String areaStr = ImageUtils.readAssetFile(context, "city.txt");
        AreaBean data = JsonUtil.fromJson(areaStr, AreaBean.class);
        // Skipped provinces are left out of both provinceList and provinceBeanList, which keeps
        // the two lists aligned index for index.
        provinceBeanList = new ArrayList<>();
        List<String> provinceList = new ArrayList<>();
        HashMap<String, List<String>> cityList = new HashMap<>();
        HashMap<String, List<String>> districtList = new HashMap<>();
        for (ProvinceBean provinceBean : data.getDistricts()) {
            List<String> citys = new ArrayList<>();
            if (provinceBean.getDistricts() == null || provinceBean.getDistricts().size() <= 0) {
                continue;
            }
            provinceList.add(provinceBean.getName());
            provinceBeanList.add(provinceBean);
            for (CityBean cityBean : provinceBean.getDistricts()) {
                citys.add(cityBean.getName());

                // Districts are stored under the city name alone, so if a city name appears twice
                // the list put last wins. Province names key cityList the same way.
                List<String> districts = new ArrayList<>();
                for (DistrictBean districtBean : cityBean.getDistricts()) {
                    districts.add(districtBean.getName());
                }
                districtList.put(cityBean.getName(), districts);
            }
            cityList.put(provinceBean.getName(), citys);
        }

        // The first city and district data follow whatever the province and city wheels currently
        // select, using the same name-keyed maps that join uses later.
        province_wv.setWheelAdapter(new ArrayWheelAdapter(context));
        province_wv.setWheelData(provinceList);
        city_wv.setWheelAdapter(new ArrayWheelAdapter(context));
        city_wv.setWheelData(cityList.get(provinceList.get(province_wv.getSelection())));
        district_wv.setWheelAdapter(new ArrayWheelAdapter(context));
        district_wv.setWheelData(districtList.get(
                cityList.get(provinceList.get(province_wv.getSelection())).get(city_wv.getSelection())));

        // join links the wheels, so a new province selection loads the city list stored under that
        // province name, and a new city selection loads the district list stored under that city
        // name.
        province_wv.join(city_wv);
        province_wv.joinDatas(cityList);

        city_wv.join(district_wv);
        city_wv.joinDatas(districtList);
    }

    private void initDialog() {
        // Builds the dialog only once. close() sets it back to null, and the next show() rebuilds
        // everything.
        if (null == dialog) {
            dialog = new Dialog(context, R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.area_pick_layout, null);
            cancel_btn = dialogView.findViewById(R.id.cancel_btn);
            cancel_btn.setOnClickListener(this);
            confirm_btn = dialogView.findViewById(R.id.confirm_btn);
            confirm_btn.setOnClickListener(this);
            province_wv = dialogView.findViewById(R.id.province_wv);
            city_wv = dialogView.findViewById(R.id.city_wv);
            district_wv = dialogView.findViewById(R.id.district_wv);
            content_rl = dialogView.findViewById(R.id.content_rl);
            container_toolbar = dialogView.findViewById(R.id.container_toolbar);

            // One style object is shared by all three wheels, so changing it restyles every wheel.
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = context.getResources().getColor(R.color.blue);
            style.selectedTextSize = 16;
            style.textSize = 14;
            style.textColor = context.getResources().getColor(R.color.black);

            province_wv.setSkin(WheelView.Skin.Holo);
            province_wv.setWheelSize(7);
            province_wv.setStyle(style);
            city_wv.setSkin(WheelView.Skin.Holo);
            city_wv.setWheelSize(7);
            city_wv.setStyle(style);
            district_wv.setSkin(WheelView.Skin.Holo);
            district_wv.setWheelSize(7);
            district_wv.setStyle(style);

            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -20;
            // The window spans the full display width.
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            // A measure spec of 0 is UNSPECIFIED, so the layout reports its natural height, which
            // then fixes the window height.
            dialogView.measure(0, 0);
            lp.height = dialogView.getMeasuredHeight();
            lp.alpha = 9f; // 透明度
            dialogWindow.setAttributes(lp);
            // Runs last because it needs the wheel views found above.
            initData();
        }
    }

    /**
     * 释放资源
     */
    public void close() {
        // Nulling the dialog makes the next show() build a fresh dialog and reload the area data.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            System.gc();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                if (null != iAreaSelectedListener) {
                    String address;
                    String province_code;
                    String city_code;
                    String district_code;
                    DialogUtils.log(TAG, "选择位置:"
                            + province_wv.getCurrentPosition()
                            + ";" + city_wv.getCurrentPosition()
                            + ";" + district_wv.getCurrentPosition());
                    // Each position indexes the list the wheel was built from. For example,
                    // positions 2;0;3 take the third kept province, its first city and that city's
                    // fourth district. This lookup stays correct only because provinceBeanList and
                    // the bean city and district lists are in wheel order.
                    ProvinceBean provinceBean = provinceBeanList.get(province_wv.getCurrentPosition());
                    DialogUtils.log(TAG, "省:" + provinceBean.getAdcode() + ";" + provinceBean.getName());
                    CityBean cityBean = provinceBean.getDistricts().get(city_wv.getCurrentPosition());
                    DialogUtils.log(TAG, "市:" + cityBean.getAdcode() + ";" + cityBean.getName());
                    DistrictBean districtBean = cityBean.getDistricts().get(district_wv.getCurrentPosition());
                    DialogUtils.log(TAG, "区:" + districtBean.getAdcode() + ";" + districtBean.getName());
                    // The address is the three names joined with single spaces.
                    address = provinceBean.getName() + " " + cityBean.getName() + " " + districtBean.getName();
                    province_code = provinceBean.getAdcode();
                    city_code = cityBean.getAdcode();
                    district_code = districtBean.getAdcode();
                    iAreaSelectedListener.onAreaSelectedListener(address, province_code, city_code, district_code);
                }
                // The dialog closes after confirm even when no listener is set.
                dialog.dismiss();
                break;
            case R.id.cancel_btn:
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * show的时候调用
     *
     * @param iAreaSelectedListener 选择地区后的回调
     */
    public void show(IAreaSelectedListener iAreaSelectedListener) {
        // Does nothing while the hosting activity is finishing. Otherwise the listener given here
        // replaces any earlier one.
        if (!ImageUtils.getActivity(context).isFinishing()) {
            this.iAreaSelectedListener = iAreaSelectedListener;
            initDialog();
            dialog.show();
        }
    }

}
