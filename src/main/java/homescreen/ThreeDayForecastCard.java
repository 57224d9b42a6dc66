package homescreen;

import de.cyvarel.flugwetter.R;

/**
 * Home card of the three-day forecast.
 */
public class ThreeDayForecastCard extends PreviewCard {

    public ThreeDayForecastCard() {
        super(R.string.homescreen_three_day_forecast_title, R.string.homescreen_three_day_forecast_description);
    }
}
