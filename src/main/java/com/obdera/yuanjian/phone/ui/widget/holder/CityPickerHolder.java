/*
 * Province and city picker built on the date picker's layout: the year wheel lists provinces, the
 * day wheel lists the chosen province's cities, and the month wheel is hidden. Provinces come from
 * AreaInfoLoader and are loaded asynchronously when not yet cached. Wheel listeners are attached
 * only once that data exists. Every selection change rebuilds the wheel's adapter so the
 * highlighted row follows it, and writes names and ids into an AddressSelection that is read
 * through getSelection.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.lib.callback.Callback;
import com.obdera.yuanjian.phone.entity.City;
import com.obdera.yuanjian.phone.entity.Province;
import com.obdera.yuanjian.phone.ui.wheel.ListWheelTextAdapter;
import com.obdera.yuanjian.phone.ui.wheel.OnWheelChangedListener;
import com.obdera.yuanjian.phone.ui.wheel.OnWheelClickedListener;
import com.obdera.yuanjian.phone.ui.wheel.WheelView;
import com.obdera.yuanjian.phone.util.AreaInfoLoader;

import java.util.List;

/**
 * 城市选择器
 * 
 */
public class CityPickerHolder extends DatePickerHolder {

	/**
	 * Created lazily by the first successful load, so getSelection returns null until province
	 * data has arrived.
	 */
	AddressSelection selection;
	/**
	 * Static, so it is shared by every instance and reused once loaded.
	 */
	private static List<Province> provinces;
	/**
	 * Cities of the current province; the day-wheel listeners reload from this list.
	 */
	List<City> cities;

	/**
	 * setupAdapters has already run inside the superclass constructor before these lines, so the
	 * wheels may already hold data here.
	 */
	public CityPickerHolder(Context context) {
		super(context);
		monthWheel.setVisibility(View.GONE);
		dayWheel.setCyclic(false);
	}

	/**
	 * Ignores null or empty lists. Otherwise it swaps in a new adapter that highlights index,
	 * selects that row and records the city. An index outside the list throws, and the exception
	 * is caught and printed.
	 */
	private void loadCities(List<City> cities, int index) {
		if (cities == null || cities.isEmpty()) {
			return;
		}
		try {
			this.cities = cities;
			ListWheelAdapter<City> adapter = new ListWheelAdapter<City>(context, cities, index);
			dayWheel.setViewAdapter(adapter);
			dayWheel.setCurrentItem(index, true);
			if (selection == null) {
				selection = new AddressSelection();
			}
			selection.cityName = adapter.getItemText(index).toString();
			selection.cityId = cities.get(index).getCityID();
			selection.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadProvinces(int index) {
		if (provinces == null || provinces.isEmpty()) {
			return;
		}
		try {
			ListWheelAdapter<Province> adapter = new ListWheelAdapter<Province>(context, provinces, index);
			yearWheel.setViewAdapter(adapter);
			yearWheel.setCurrentItem(index, true);
			if (selection == null) {
				selection = new AddressSelection();
			}
			selection.provinceName = adapter.getItemText(index).toString();
			selection.provinceId = provinces.get(index).getProvinceID();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a non-empty provinces list, which both callers check. Starts at the first province
	 * and its first city, and a province change by scroll or click reloads that province's cities
	 * from index 0.
	 */
	private void setupWheelListeners() {
		loadProvinces(0);
		yearWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				loadProvinces(yearWheel.getCurrentItem());
				loadCities(provinces.get(yearWheel.getCurrentItem()).getCitys(), 0);
			}

		});

		yearWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int index) {
				loadProvinces(index);
				loadCities(provinces.get(index).getCitys(), 0);
			}
		});

		loadCities(provinces.get(0).getCitys(), 0);
		dayWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				loadCities(cities, dayWheel.getCurrentItem());
			}
		});
		dayWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int index) {
				loadCities(cities, index);
			}
		});
	}

	@Override
	protected void setupAdapters(Context context) {

		// Replaces the date setup entirely, so no date adapters or date listeners are installed on
		// the wheels.
		provinces = AreaInfoLoader.provinces;
		if (provinces == null || provinces.isEmpty()) {
			// 没有区域信息，加载区域信息
			AreaInfoLoader.loadProvinces(context, new Callback<List<Province>>() {

				@Override
				public void onError(String error) {
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(List<Province> data) {
					// On error or empty data the wheels stay empty and no listeners are attached.
					if (data == null || data.isEmpty()) {
						return;
					}
					provinces = data;
					setupWheelListeners();
				}
			});
		} else {
			// 已有区域信息，直接加载
			setupWheelListeners();
		}
	}

	class ListWheelAdapter<T> extends ListWheelTextAdapter<T> {

		int selectedIndex;
		int viewPosition;

		public ListWheelAdapter(Context context, List<T> list, int index) {
			super(context, list);
			this.selectedIndex = index;
			// Rows are grey by default; configureTextView turns the row at selectedIndex black.
			setTextColor(0xFFACACAC);
			setTextSize(17);
		}

		public View getItem(int position, View cachedView, ViewGroup parent) {
			// Stores the position being built so configureTextView can compare it with
			// selectedIndex.
			this.viewPosition = position;
			return super.getItem(position, cachedView, parent);
		};

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (viewPosition == selectedIndex) {
				view.setTextColor(0xFF000000);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	public AddressSelection getSelection() {
		return selection;
	}

	public static class AddressSelection {
		public String provinceName = "";
		public String cityName = "";
		public int provinceId;
		public int cityId;

		@Override
		public String toString() {
			// Concatenates the two names with no separator; the ids are not included.
			return provinceName + cityName;
		}
	}
}
