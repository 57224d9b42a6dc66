/*
 * Area variant of the forecast detail screen: it puts the area tag into the fragment arguments and
 * turns a tag into its address through WeatherUrls.
 */
package de.cyvarel.flugwetter;

import android.os.Bundle;

import app.weather.WeatherUrls;

public class AreaFragment extends PrognoseDetailFragment {

	public static PrognoseDetailFragment newInstance(String areaTag) {
		Bundle args = new Bundle();
		args.putString("arg_string_area_tag", areaTag);

		AreaFragment fragment = new AreaFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String buildUrl(String areaTag) {
		return WeatherUrls.getAreaUrl(areaTag);
	}
}
