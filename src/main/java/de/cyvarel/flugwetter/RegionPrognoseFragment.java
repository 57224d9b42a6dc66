/*
 * Region forecast screen: newInstance stores the area tag in the arguments the base class reads,
 * and buildUrl maps the lower-cased tag to its forecast URL.
 */
package de.cyvarel.flugwetter;

import android.os.Bundle;

import app.weather.WeatherUrls;

public class RegionPrognoseFragment extends PrognoseDetailFragment {

    public static PrognoseDetailFragment newInstance(String areaTag) {
        Bundle args = new Bundle();
        args.putString(ARG_STRING_AREA_TAG, areaTag);

        PrognoseDetailFragment fragment = new RegionPrognoseFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String buildUrl(String areaTag) {
        return WeatherUrls.prognoseUrl(areaTag);
    }
}
