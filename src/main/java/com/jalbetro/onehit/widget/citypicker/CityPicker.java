/*
 * Shows a two-column province and city picker built from the area.json asset. The constructor
 * parses that asset into a list of ProvinceBean in which each province's id is its position in the
 * list, and each city's id is its position within its province; the lookups here index the lists
 * by those ids. onFinishInflate takes a default selection from the stored user's city string,
 * inflates the two ScrollerNumberPicker columns and wires their listeners. Picking a new province
 * reloads the city column, and each completed selection is reported to the OnSelectingListener
 * through a Handler message.
 */
package com.jalbetro.onehit.widget.citypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.City;
import com.jalbetro.onehit.bean.CityBean;
import com.jalbetro.onehit.bean.ProvinceBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.utils.PaserJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CityPicker extends LinearLayout {

	private OnSelectingListener onSelectingListener;

	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	/**
	 * These start at -1, so the first finished selection in either column always counts as a
	 * change.
	 */
	private int tempProvinceIndex = -1;
	private int temCityIndex = -1;
	private int tempCounyIndex = -1;
	private static final int REFRESH_VIEW = 1;
	private String city_code_string;

	private String city_string;
	private List<ProvinceBean> province_list = new ArrayList<ProvinceBean>();
	private List<City> mCities = new ArrayList<City>();
	private Context context;
	private CitycodeUtil citycodeUtil;
	/**
	 * Indices last chosen by scrolling; they start at 0 and are never set from the defaults.
	 */
	private int mSelectProvinceId = 0;
	private int mSelectCityId = 0;
	private boolean mIsFirst = false;
	private int defaultProvinceId = 0;
	private int defaultCityId = 0;

	public CityPicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}
	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}
	public String getProvinceByCode(int code){
		// code is a position in the list, which equals the provinceId set in getaddressinfo; an
		// out-of-range value throws IndexOutOfBoundsException.
		String temp = province_list.get(code).getProvinceName();
		return temp;
	}

	public String getCityByCode(int provinceId,int code){
		String temp ="";
		temp = province_list.get(provinceId).getCityList().get(code).getCityName();
		return temp;
	}

	public void getaddressinfo(){
		String area_str = FileUtil.readAssets(context,"area.json");
		List<ProvinceBean> pv = new ArrayList<ProvinceBean>();

		PaserJson<CityBean> pJson = new PaserJson<CityBean>();
		List<CityBean> cityBeans = pJson.getBeanList(area_str,CityBean.class);
		int provinceId = 0;
		for (CityBean province:cityBeans) {
			List<City> cts = new ArrayList<City>();
			int cityId = 0;
			for (CityBean city: province.getSub()){
				// cityId restarts at 0 for each province, so a city is identified only together
				// with its provinceId.
				City bean = new City(cityId,city.getName(),provinceId);
				cts.add(bean);
				cityId++;
			}
			ProvinceBean provinceBean = new ProvinceBean(provinceId,province.getName(),cts);

			pv.add(provinceBean);

			provinceId++;
		}
		Log.d("TAG","cityJson:\n"+pv.toString());
		Gson gson = new Gson();
		// The JSON form is built only to be logged.
		String json = gson.toJson(pv);
		Log.d("TAG","cityJson:\n"+json);

		province_list = pv;
	}
	//根据个人信息设置默认的省市
	public void initCity(String cityStr){
		mIsFirst = true;
		if (TextUtils.isEmpty(cityStr)){
			// A null or empty city falls back to a fixed province and district pair in the same
			// space-separated form.
			cityStr = "北京 东城区";
		}
		paserDefaultCode(cityStr);
	}

	private void paserDefaultCode(String cityStr) {
		// The string is split on runs of whitespace: the first token is matched against province
		// names and the second against city names of the chosen province. A token that matches
		// nothing leaves its default at its previous value (0 at first), so an unknown province
		// makes the city search run in province 0.
		String[] citys = cityStr.split("\\s+");
		for (ProvinceBean provinceBean:province_list){
			if (citys.length >= 1 && citys[0].equals(provinceBean.getProvinceName())){
				defaultProvinceId = provinceBean.getProvinceId();
				break;
			}
		}
		// If province_list is empty, get(0) throws here.
		for (City cityBean:province_list.get(defaultProvinceId).getCityList()){
			if (citys.length > 1 && citys[1].equals(cityBean.getCityName())){
				defaultCityId = cityBean.getCityId();
				break;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The defaults must be settled before the pickers receive their data below; without stored
		// user info they stay at 0 and 0.
		if (OneHitSharePreferences.getInstance(context).getUserInfo()!=null){
			String cityStr = OneHitSharePreferences.getInstance(context).getUserInfo().getCity();
			initCity(cityStr);
		}

		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		citycodeUtil = CitycodeUtil.getSingleton();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

		provincePicker.setData(citycodeUtil.getProvince(province_list));
		provincePicker.setDefault(defaultProvinceId);
		// The city column is filled from the default province, so defaultCityId is an index within
		// that province.
		cityPicker.setData(citycodeUtil.getCity(province_list.get(defaultProvinceId).getCityList()));
		cityPicker.setDefault(defaultCityId);

		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->"+id+"text----->"+text);
				if(text.equals("")||text==null)
					return;
				// Only a change of province reloads the cities and resets the city column to its
				// first entry. If the city column has no selected text, the whole call returns
				// before anything is recorded or reported.
				if( tempProvinceIndex!=id){
					System.out.println("endselect");
					String selectDay = cityPicker.getSelectedText();
					if(selectDay == null || selectDay.equals(""))
						return;
					mSelectProvinceId = id;
					cityPicker.setData(citycodeUtil.getCity(province_list.get(id).getCityList()));
					cityPicker.setDefault(0);
					// When the id exceeds the list size, the column is moved to its last entry.
					int lastDay = Integer.valueOf(provincePicker.getListSize());
					if(id>lastDay){
						provincePicker.setDefault(lastDay-1);
					}
				}
				tempProvinceIndex = id;

				Message message = new Message();
				message.what = REFRESH_VIEW;
				// The listener is called later from the handler, after this callback returns,
				// rather than from here.
				handler.sendMessage(message);

			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if(text.equals("")||text==null)
					return;
				if( temCityIndex!=id){
					String selectDay = provincePicker.getSelectedText();
					if(selectDay == null || selectDay.equals(""))
						return;
					int lastDay = Integer.valueOf(cityPicker.getListSize());
					if(id>lastDay){
						cityPicker.setDefault(lastDay-1);
					}
					mSelectCityId = id;
				}
				temCityIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_VIEW:
					if(onSelectingListener!=null){
						// Always reports true; receivers read the selection through the getters.
						onSelectingListener.selected(true);
					}
					break;

				default:
					break;
			}
		}
	};

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener{
		void selected(boolean selected);
	}

	public String getCity_code_string() {
		// Joins the two indices: province 2 and city 5 give "2_5". Before any scrolling this
		// returns "0_0", even when defaults were applied.
		return mSelectProvinceId +"_"+mSelectCityId;
	}

	public String getCity_string() {
		// Produces the same space-separated form that initCity parses.
		city_string = provincePicker.getSelectedText() + " " + cityPicker.getSelectedText();
		return city_string;
	}

}
