/*
 * Shows a bottom dialog of up to three wheels for picking a province, a city and a district. Each
 * level is loaded from the server when needed and cached. The constructor requests the provinces
 * with parent id "0". Each reply in getNetWorkListsubDistrict fills its wheel and requests the
 * next level for the wheel's current item, so provinces lead to cities and cities to districts.
 * When a scroll of the province or city wheel finishes, initProvinceData or initCityData runs. It
 * reuses a cached child list, or empties the lower wheels and requests it. 确定 passes the selected
 * beans to AreaSelect.
 */
package com.raldeno.artifact.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldeno.artifact.R;
import com.raldeno.artifact.bean.SysCascadeDistrict;
import com.raldeno.artifact.enumall.LocationGetEnum;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.view.wheel.ArrayWheelAdapter;
import com.raldeno.artifact.view.wheel.OnWheelChangedListener;
import com.raldeno.artifact.view.wheel.OnWheelScrollListener;
import com.raldeno.artifact.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AreaDialog extends Dialog {
    /**
     * wvSquire is the district wheel. When showCity is false, wvCity is hidden but is still filled
     * by replies and read by 确定.
     */
    private WheelView wvProvince, wvCity, wvSquire;
    private Button btnCancel, btnSure;
    private LinearLayout linAll;

    private Context context;
    private AreaSelect areaSelect;
    private boolean showCity;

    /**
     * Each bean list and its string list below are kept in the same order as their wheel, so one
     * wheel position indexes both.
     */
    private ArrayList<SysCascadeDistrict> listProvince;//第一级省数据
    private ArrayList<SysCascadeDistrict> listCity;//第二级市数据
    private ArrayList<SysCascadeDistrict> listSquire;//第三级县数据

    private ArrayList<String> stringProvince;//第一级省数据
    private ArrayList<String> stringCity;//第二级市数据
    private ArrayList<String> stringSquire;//第三级县数据

    /**
     * Keys are the city ids added by each city reply; a null value means that city's districts
     * have not arrived yet.
     */
    private HashMap<String, ArrayList<SysCascadeDistrict>> mapCity;//第二级市数据
    /**
     * Keys are the province ids from the root reply; a value is set from the first city reply for
     * that province and then kept.
     */
    private HashMap<String, ArrayList<SysCascadeDistrict>> mapProvince;//第一级省数据

    public AreaDialog(Context context, AreaSelect areaSelect, boolean
            showCity) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_area);
        this.context = context;
        this.areaSelect = areaSelect;
        this.showCity = showCity;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setGravity(Gravity.BOTTOM);
        linAll = (LinearLayout) findViewById(R.id.linAll);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSure = (Button) findViewById(R.id.btnSure);
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        if (!showCity) {
            wvCity.setVisibility(View.GONE);
        }
        wvSquire = (WheelView) findViewById(R.id.wvSquire);
        // Bottom gravity together with the full screen width set below makes the dialog span the
        // bottom edge; for example, a 1080 px wide display gives linAll a width of 1080.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = linAll.getLayoutParams();
        params.width = width;
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pPosition = wvProvince.getCurrentItem();
                int cPosition = wvCity.getCurrentItem();
                int sPosition = wvSquire.getCurrentItem();
                SysCascadeDistrict squireBean = null;
                // With no districts loaded, the district is passed as null; an empty district list
                // is accepted, unlike an empty city list.
                if (stringSquire.size() > 0) {
                    squireBean = listSquire.get(sPosition);
                }
                // An empty city list makes the get throw; then the prompt is shown and the dialog
                // stays open.
                try {
                    areaSelect.ChoiceArea(listProvince.get(pPosition), listCity.get(cPosition), squireBean);
                    dismiss();
                } catch (IndexOutOfBoundsException e) {
                    ToastUtility.showToast(context, "请选择市");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // These must exist before the request below is sent, because its reply writes into them.
        listProvince = new ArrayList<SysCascadeDistrict>();
        listCity = new ArrayList<SysCascadeDistrict>();
        listSquire = new ArrayList<SysCascadeDistrict>();

        stringProvince = new ArrayList<String>();
        stringCity = new ArrayList<String>();
        stringSquire = new ArrayList<String>();

        mapCity = new HashMap<String, ArrayList<SysCascadeDistrict>>();
        mapProvince = new HashMap<String, ArrayList<SysCascadeDistrict>>();

        wvCity.setVisibleItems(7);
        wvSquire.setVisibleItems(7);
        // Parent id "0" asks for the top level; its reply chains the city and district requests
        // for the wheels' current items.
        getNetWorkListsubDistrict("0", LocationGetEnum.PROVINCE);
        initAllScroll();
    }

    /**
     * Lower levels reload only when a scroll finishes, not on each item change; the province
     * changing listener does nothing.
     */
    private void initAllScroll() {
        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                initProvinceData();
            }
        });

        wvCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                initCityData();
            }
        });

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * Uses the cached district list of the selected city, or empties the district wheel and
     * requests it when not cached yet.
     */
    private void initCityData() {
        // A province without cities has no districts either.
        if (listCity.isEmpty()) {
            setSquireData(new ArrayList<SysCascadeDistrict>());
            return;
        }
        SysCascadeDistrict bean = listCity.get(wvCity.getCurrentItem());
        // An id whose value in mapCity is null, or that is not in the map at all, both count as
        // not cached. The district wheel is emptied first so 确定 cannot return a district of the
        // previous city while the request runs.
        ArrayList<SysCascadeDistrict> listBean = mapCity.get(bean.getId());
        if (listBean == null) {
            setSquireData(new ArrayList<SysCascadeDistrict>());
            getNetWorkListsubDistrict(bean.getId(), LocationGetEnum.DISTRICT);
        } else {
            setSquireData(listBean);
        }
    }

    /**
     * Replaces listCity and stringCity together and builds a new adapter, so wheel position i
     * shows listCity.get(i).
     */
    private void setCityData(ArrayList<SysCascadeDistrict> listBean) {
        listCity.clear();
        listCity.addAll(listBean);
        stringCity.clear();
        for (int i = 0; i < listCity.size(); i++) {
            stringCity.add(listCity.get(i).getName());
        }
        cityAdapter = new ArrayWheelAdapter<Object>(context, stringCity.toArray());
        wvCity.setViewAdapter(cityAdapter);
    }

    /**
     * Same as setCityData for the district level; an empty list gives an empty wheel.
     */
    private void setSquireData(ArrayList<SysCascadeDistrict> listBean) {
        listSquire.clear();
        listSquire.addAll(listBean);
        stringSquire.clear();
        for (int i = 0; i < listSquire.size(); i++) {
            stringSquire.add(listSquire.get(i).getName());
        }
        squireAdapter = new ArrayWheelAdapter<Object>(context, stringSquire.toArray());
        wvSquire.setViewAdapter(squireAdapter);
    }

    /**
     * Runs when the province wheel stops. With showCity false it changes nothing, and the city and
     * district wheels keep what they held.
     */
    private void initProvinceData() {
        int position = wvProvince.getCurrentItem();
        final SysCascadeDistrict bean = listProvince.get(position);

        if (showCity) {
            // The root reply put each province id into mapProvince, so the selected id has an
            // entry; a null value means its cities have not arrived.
            for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapProvince.entrySet()) {
                //将所有的遍历
                if (bean.getId().equals(mapNow.getKey())) {
                    if (mapNow.getValue() == null) {
                        // Until the reply arrives the wheels hold no city, so 确定 cannot return
                        // another province's city.
                        setCityData(new ArrayList<SysCascadeDistrict>());
                        setSquireData(new ArrayList<SysCascadeDistrict>());
                        getNetWorkListsubDistrict(bean.getId(), LocationGetEnum.CITY);
                    } else {
                        //获取市
                        setCityData(mapNow.getValue());
                        // Loads the districts of the city now under the wheel, either from mapCity
                        // or from the server.
                        initCityData();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Whether the wheel's selected item has this id; false while the list is empty.
     */
    private static boolean isSelected(ArrayList<SysCascadeDistrict> list, WheelView wheel, String id) {
        int position = wheel.getCurrentItem();
        // Example: with an empty list the check reads 0 < 0, which is false, so get is never
        // reached.
        return position < list.size() && list.get(position).getId().equals(id);
    }

    /**
     * Each adapter is rebuilt from its string list whenever that level's data changes.
     */
    private ArrayWheelAdapter<?> provinceAdapter;
    private ArrayWheelAdapter<?> cityAdapter;
    private ArrayWheelAdapter<?> squireAdapter;

    /**
     * Posts parentId = id. The callback captures id and locationGetEnum, so several requests can
     * be in flight and each reply is matched by its own parent id.
     */
    private void getNetWorkListsubDistrict(final String
                                                   id, final LocationGetEnum locationGetEnum) {
        HttpTask httpTask = new HttpTask(context);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("parentId", id);
        httpTask.excutePosetRequest(ServerUrlEnum.DISTRICT_LISTSUBDISTRICT, map,
                false, new HttpCallBack() {

                    @Override
                    public void callSuccess(String result) {
                        ArrayList<SysCascadeDistrict> listBean = JsonUtility.fromList(result, "info", SysCascadeDistrict.class);
                        // The root reply is recognized by id "0" rather than by the PROVINCE
                        // value.
                        if (id.equals("0")) {
                            for (int i = 0; i < listBean.size(); i++) {
                                // Null marks each province's cities as not yet loaded.
                                mapProvince.put(listBean.get(i).getId(), null);
                                stringProvince.add(listBean.get(i).getName());
                            }
                            provinceAdapter = new ArrayWheelAdapter<Object>(context, stringProvince.toArray());
                            wvProvince.setViewAdapter(provinceAdapter);
                            //first request province and city
                            listProvince.addAll(listBean);
                            // Chains the city request for the province under the wheel.
                            getNetWorkListsubDistrict(listBean.get(wvProvince.getCurrentItem()).getId(), LocationGetEnum.CITY);
                        } else if (locationGetEnum == LocationGetEnum.CITY) {
                            for (int i = 0; i < listBean.size(); i++) {
                                // Registering each city id with null makes initCityData treat it
                                // as not cached.
                                mapCity.put(listBean.get(i).getId(), null);
                            }
                            //将city跟显示的省做关联
                            for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapProvince.entrySet()) {
                                //将所有的遍历
                                if (id.equals(mapNow.getKey())) {
                                    // Only the first reply for a province is stored. A repeat
                                    // request, sent by scrolling back before the first reply
                                    // arrived, does not replace it.
                                    if (mapNow.getValue() == null) {
                                        mapNow.setValue(listBean);
                                    }
                                    break;
                                }
                            }
                            // A reply for a province that is no longer selected is only cached: it
                            // fills the wheels when that province is chosen again.
                            if (showCity && !isSelected(listProvince, wvProvince, id)) {
                                return;
                            }
                            //get city data
                            setCityData(listBean);
                            try {
                                // An empty city list makes get throw here; the catch then skips
                                // the district request.
                                getNetWorkListsubDistrict(listBean.get(wvCity.getCurrentItem()).getId(), LocationGetEnum.DISTRICT);
                            } catch (Exception e) {
                            }

                        } else if (locationGetEnum == LocationGetEnum.DISTRICT) {
                            // A reply for a city that is no longer selected is only cached.
                            if (isSelected(listCity, wvCity, id)) {
                                setSquireData(listBean);
                            }

                            //将squire跟显示的市做关联
                            for (Map.Entry<String, ArrayList<
                                    SysCascadeDistrict>> mapNow : mapCity.entrySet()) {
                                //将所有的遍历
                                if (id.equals(mapNow.getKey())) {
                                    // As with provinces, only the first reply for a city is kept.
                                    if (mapNow.getValue() == null) {
                                        mapNow.setValue(listBean);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void callAll() {
                    }
                }

        );
    }

    /**
     * Called by 确定 with the selected province and city, and with the district or null when the
     * district list is empty.
     */
    public interface AreaSelect {
        void ChoiceArea(SysCascadeDistrict province,
                        SysCascadeDistrict city, SysCascadeDistrict squire);
    }
}
