/*
 * Deprecated model of one station's weather: an array of day summaries plus a forecast series and
 * a trend series, all held as raw ints. The numeric getters pass raw values through ValueScaler.
 * Most array getters build a new array on each call, so changing the result leaves the stored data
 * untouched. The fields have no setters and package-private access.
 */
package de.weldaro.warnapp.model;

import ch.ubique.libs.net.annotation.NotNull;

import java.util.Date;

import util.ValueScaler;

@Deprecated
public class StationForecastTrend {

	@NotNull
	Day[] days;
	@NotNull
	Forecast forecast;
	@NotNull
	Trend trend;

	public Day[] getDays() {
		return days;
	}

	public Forecast getForecast() {
		return forecast;
	}

	public Trend getTrend() {
		return trend;
	}

	/**
	 * Summary for one day. Each numeric field starts at the missing marker, so a field that is
	 * never filled still holds 32767 before scaling.
	 */
	public static class Day {

		@NotNull
		Date dayDate;
		// 32767 marks a missing value
		int windGust = 32767;
		int windSpeed = 32767;
		int windDirection = 32767;
		int precipitation = 32767;
		int icon1 = 32767;
		int icon2 = 32767;
		int temperatureMin = 32767;
		int temperatureMax = 32767;


		public Date getDayDate() {
			return dayDate;
		}

		/**
		 * Icons are returned raw, without ValueScaler.
		 */
		public int getIcon1() {
			return icon1;
		}

		public int getIcon2() {
			return icon2;
		}

		public float getPrecipitation() {
			return ValueScaler.toFloat(precipitation);
		}

		public float getTemperatureMax() {
			return ValueScaler.toFloat(temperatureMax);
		}

		public float getTemperatureMin() {
			return ValueScaler.toFloat(temperatureMin);
		}

		/**
		 * Converts through toInt and widens the result to float.
		 */
		public float getWindDirection() {
			return ValueScaler.toInt(windDirection);
		}

		public float getWindGust() {
			return ValueScaler.toFloat(windGust);
		}

		public float getWindSpeed() {
			return ValueScaler.toFloat(windSpeed);
		}

        /**
         * Compares the raw field, not the scaled value, so a missing wind speed (32767) gives
         * false.
         */
        public boolean isWindSpeedZero() {
		    return windSpeed == 0;
        }
	}

	/**
	 * Series data with a start value. Every converting array getter reads .length first, so a null
	 * array throws NullPointerException.
	 */
	public static class Forecast {

        @NotNull
		int[] temperature;
        @NotNull
		int[] temperatureStd;
        @NotNull
		int[] precipitationTotal;
        @NotNull
		int[] icon;
        @NotNull
		int[] windSpeed;
        @NotNull
		int[] windGust;
        @NotNull
		int[] windDirection;
        long start;

		/**
		 * Unlike the other array getters, this returns the stored array itself, so a caller's
		 * changes alter this object.
		 */
		public int[] getIcon() {
			return icon;
		}

		public float[] getPrecipitationTotal() {
			final int length = precipitationTotal.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(precipitationTotal[i]);
			}
			return result;
		}

		public long getStart() {
			return start;
		}

		public float[] getTemperature() {
			final int length = temperature.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(temperature[i]);
			}
			return result;
		}

		public float[] getTemperatureStd() {
			final int length = temperatureStd.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(temperatureStd[i]);
			}
			return result;
		}

		/**
		 * Direction stays int and is converted element by element with toInt.
		 */
		public int[] getWindDirection() {
			final int length = windDirection.length;
			int[] result = new int[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toInt(windDirection[i]);
			}
			return result;
		}

		public float[] getWindGust() {
			final int length = windGust.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(windGust[i]);
			}
			return result;
		}

		public float[] getWindSpeed() {
			final int length = windSpeed.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(windSpeed[i]);
			}
			return result;
		}
	}

	/**
	 * Trend series whose getters copy and scale each array the same way Forecast's do.
	 */
	public static class Trend {

        @NotNull
        int[] precipitationProbabilityHigh;
        @NotNull
        int[] precipitationProbabilityLow;
        long start;
        @NotNull
        int[] temperature;
        @NotNull
        int[] temperatureStd;

        /**
         * Converts the precipitationProbabilityLow array, since this class has no separate
         * intensity field.
         */
        public float[] getPrecipitationIntensityLow() {
            final int length = precipitationProbabilityLow.length;
            float[] result = new float[length];
            for (int i = 0; i < length; i++) {
                result[i] = ValueScaler.toFloat(precipitationProbabilityLow[i]);
            }
            return result;
        }

        public float[] getPrecipitationProbabilityHigh() {
			final int length = precipitationProbabilityHigh.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(precipitationProbabilityHigh[i]);
			}
			return result;
		}

		public long getStart() {
			return start;
		}

		public float[] getTemperature() {
			final int length = temperature.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(temperature[i]);
			}
			return result;
		}

		public float[] getTemperatureStd() {
			final int length = temperatureStd.length;
			float[] result = new float[length];
			for (int i = 0; i < length; i++) {
				result[i] = ValueScaler.toFloat(temperatureStd[i]);
			}
			return result;
		}
	}

}
