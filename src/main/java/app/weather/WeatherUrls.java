package app.weather;

import de.weldaro.warnapp.model.FlightType;
import de.weldaro.warnapp.shared.general.FwFavorite;

import java.util.ArrayList;

/**
 * Every address the app loads from. The host is a setting: the system property
 * "flugwetter.baseUrl" (default: a server on this machine, port 8089).
 */
public class WeatherUrls {

    public static final String BASE_URL = System.getProperty("flugwetter.baseUrl", "http://localhost:8089/");

    public static final String llswcCurrentUrl = BASE_URL + "llswc/current.png";
    public static final String llswcForecastUrl = BASE_URL + "llswc/forecast.png";

    public static String getLoginUrl() {
        return BASE_URL + "oauth/token";
    }

    public static String getLegalUrl(String languageCode) {
        return BASE_URL + "public/legal/datenschutz_" + languageCode + ".json";
    }

    public static String termsUrl(String languageCode) {
        return BASE_URL + "public/legal/nutzungsbedingungen_" + languageCode + ".json";
    }

    public static String imprintUrl(String languageCode) {
        return BASE_URL + "public/legal/impressum_" + languageCode + ".json";
    }

    public static String getMetadataDatabaseUrl() {
        return BASE_URL + "public/metadata/flugwetter_metadata.sqlite";
    }

    public static String getAreaUrl(String areaTag) {
        return BASE_URL + "text/overview_" + areaTag + ".json";
    }

    public static String prognoseUrl(String areaTag) {
        return BASE_URL + "text/forecast_" + areaTag + ".json";
    }

    public static String gaforUrl() {
        return BASE_URL + "gafor/gafor.json";
    }

    public static String getGaforMapUrl() {
        return BASE_URL + "gafor/map.png";
    }

    public static String getRadarUrl() {
        return BASE_URL + "radar/radar.png";
    }

    public static String getInfoBoxUrl() {
        return BASE_URL + "homescreen/infobox.json";
    }

    public static String getWarningsUrl() {
        return BASE_URL + "warnings/summary.json";
    }

    public static String getWarningsUrl(String languageCode) {
        return BASE_URL + "warnings/warnings_" + languageCode + ".json";
    }

    public static String getFavoritesUrl(ArrayList<FwFavorite> favorites) {
        StringBuilder ids = new StringBuilder();
        for (FwFavorite favorite : favorites) {
            ids.append(ids.length() == 0 ? "" : ",").append(favorite.getFavoriteId());
        }
        return BASE_URL + "metartaf/favorites.json?ids=" + ids;
    }

    /** The reports around an airport; one answer per message type (METAR, TAF, ALL). */
    public static String airportMetarTafUrl(String id, double radius, String messageType, String stationType, String sort) {
        return BASE_URL + "metartaf/airport/" + id + "/" + messageType + ".json?radius=" + radius
                + "&stationtype=" + stationType + "&sort=" + sort;
    }

    /** The reports along a route (airport ids joined by commas); one answer per message type. */
    public static String routeMetarTafUrl(String id, double corridor, String messageType, String stationType, String sort) {
        return BASE_URL + "metartaf/route/" + id + "/" + messageType + ".json?corridor=" + corridor
                + "&stationtype=" + stationType + "&sort=" + sort;
    }

    public static String overviewUrlGer() {
        return BASE_URL + "animation/overview_ger.json";
    }

    public static String overviewUrlEurope() {
        return BASE_URL + "animation/overview_eur.json";
    }

    public static String WAWFOR_ANIMATION_OVERVIEW() {
        return WAWFOR_ANIMATION_OVERVIEW("wawfor/overview.json");
    }

    public static String WAWFOR_ANIMATION_OVERVIEW(String path) {
        return BASE_URL + path;
    }

    public static String calbevex(String airportId, FlightType flightType) {
        return BASE_URL + "calbevex/" + airportId + "_" + flightType.getBackendString() + ".json";
    }

    /**
     * The cross-section of a route (airport ids joined by commas) for a flight type; asked for by
     * a POST whose body names the route, flight type, run and time.
     */
    public static String crossSection(String airports, FlightType flightType) {
        return BASE_URL + "crosssection/" + airports + "_" + flightType.getBackendString() + ".json";
    }
}
