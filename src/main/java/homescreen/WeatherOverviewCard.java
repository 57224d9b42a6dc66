package homescreen;

import de.cyvarel.flugwetter.R;

/**
 * Home card of the weather overview (the five region texts).
 */
public class WeatherOverviewCard extends PreviewCard {

    public WeatherOverviewCard() {
        super(R.string.homescreen_weather_overview_title, R.string.homescreen_weather_overview_description);
    }
}
