/*
 * Builds the home screen out of cards: it inflates one of two layouts, creates each card, adds its
 * view to a slot in the layout, and records it in the cards list, so start, stop and configuration
 * changes reach every card through that list. Favorite cards are rebuilt from storage, sorted with
 * the home favorite first, and filled by one network request. A second request drives the warnings
 * card. Both requests are scheduled when the screen becomes visible and unscheduled when it is
 * stopped or hidden. Cards that report a failure are queued, and an error menu item lets the user
 * retry all of them at once.
 */
package de.cyvarel.flugwetter;

import app.airport.ui.AirportTabsFragment;
import app.weather.WeatherUrls;
import app.map.render.AssetUtils;
import ui.homecards.HomeCard;
import ui.homecards.RadarCard;
import homescreen.DescriptionCard;
import homescreen.FavoriteCard;
import homescreen.InfoBoxCard;
import homescreen.MapCard;
import homescreen.PreviewCard;
import homescreen.ThreeDayForecastCard;
import homescreen.WarningsCard;
import homescreen.WeatherOverviewCard;
import app.weather.loader.HeaderGsonLoader;
import app.weather.loader.RequestScheduler;
import app.floating.MapErrorView;
import app.settings.FlightPlanTabsFragment;
import app.flightplan.FlightPlanFragment;
import app.util.ClickDebouncer;
import app.util.DateFormatter;
import app.util.FragmentTransitions;
import app.util.ScreenHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;

import de.weldaro.warnapp.shared.general.Airport;
import de.weldaro.warnapp.shared.general.FwFavorite;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.cyvarel.flugwetter.db.FwMetadataManager;
import de.cyvarel.flugwetter.db.FwStorageManager;
import de.cyvarel.flugwetter.model.FavoriteModel;
import de.cyvarel.flugwetter.model.HomescreenFavoritenModel;
import de.cyvarel.flugwetter.model.HomescreenWarningsModel;
import de.cyvarel.flugwetter.model.InfoBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Homescreen fragment with the info box, the weather cards and the favorites
 */

public class HomescreenFragment extends Fragment implements HomeCard.CardUpdateListener, MenuItem.OnMenuItemClickListener {

    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Every card currently on screen, in the order it was added. The fixed cards come first, then
     * the favorite cards, which populateFavorites removes and appends again on each rebuild.
     */
    private final List<HomeCard> cards = new ArrayList<>();
    /**
     * Cards that reported a failure through onUpdateRequested, waiting for retry. A card that
     * fails twice before a retry is listed twice and refreshed twice.
     */
    private final List<HomeCard.Refreshable> failedCards = new LinkedList<>();
    private View homescreenFrame;
    private Toolbar toolbar;
    private FwStorageManager storageManager;
    /**
     * The favorites loader scheduled most recently. It is kept so that a reload or a stop can
     * unschedule it before a new one replaces it.
     */
    private HeaderGsonLoader<HomescreenFavoritenModel> favoritesLoader;
    private HeaderGsonLoader<HomescreenWarningsModel> warningsLoader;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The storage singleton is cached here for the info box and favorite-result handlers; some
        // other methods fetch it again through getInstance.
        storageManager = FwStorageManager.getInstance(getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A tablet in portrait gets the horizontal layout, and every other device or orientation
        // gets the default one. Both layouts must contain every id looked up below.
        final View rootView = inflater.inflate(
                ScreenHelper.isTablet(getActivity()) && ScreenHelper
                        .isPortrait(getActivity())
                ? R.layout.fragment_homescreen_flugwetter_horiz
                : R.layout.fragment_homescreen_flugwetter,
                container, false);
        Log.d(tag, "onCreateView");

        homescreenFrame = rootView.findViewById(R.id.homescreen_frame);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.homescreen);
        // Toolbar menu clicks are routed to onMenuItemClick. The error item is not inflated here;
        // onUpdateRequested adds it on demand.
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        toolbar.setNavigationIcon(R.drawable.dwd_logo_invertiert);
        toolbar.setNavigationContentDescription(R.string.app_name);
        toolbar.setSubtitle(R.string.homescreen_toolbar_subtitle);

        // InfoBox (oben)
        final ViewGroup infoBoxRoot = rootView.findViewById(R.id.homescreen_infobox);
        // The info box is the only card built with requireContext plus a listener that receives
        // the loaded box.
        final InfoBoxCard infoBoxCard = new InfoBoxCard(requireContext());
        final View infoBoxView = infoBoxCard.createView(inflater, container, this);

        final TextView dateView = infoBoxView.findViewById(R.id.info_box_date);
        final TextView infoView = infoBoxView.findViewById(R.id.info_box_info);
        final ImageView chevron = infoBoxView.findViewById(R.id.info_box_chevron);

        // The listener may receive null. bindInfoBox then hides the whole slot, and the captured
        // views are the ones from this single inflation.
        infoBoxCard.setInfoBoxListener(infoBox -> bindInfoBox(dateView, infoView, infoBoxRoot, chevron, infoBoxView, infoBox));

        infoBoxRoot.addView(infoBoxView);
        cards.add(infoBoxCard);

        // WeatherOverview
        final ViewGroup weatherOverviewRoot = rootView.findViewById(R.id.homescreen_card_weather_overview);
        final PreviewCard weatherOverview = new WeatherOverviewCard();
        weatherOverviewRoot.addView(weatherOverview.createView(inflater, container, this));
        cards.add(weatherOverview);
        weatherOverviewRoot.setOnClickListener(this::onWeatherOverviewClick);

        // GAFOR map
        final ViewGroup gaforRoot = rootView.findViewById(R.id.homescreen_card_map_gafor);
        // The GAFOR map card is given the map URL; on failure it is queued for retry through
        // onGaforCardError.
        final HomeCard gaforCard = new MapCard(WeatherUrls.getGaforMapUrl());
        gaforCard.setListener(this::onGaforCardError);
        final View gaforView = gaforCard.createView(inflater, container, this);
        gaforRoot.addView(gaforView);
        cards.add(gaforCard);
        // For the map and radar cards the click listener sits on the card view itself; the other
        // cards attach it to their slot.
        gaforView.setOnClickListener(this::onGaforClick);

        // Radar
        final ViewGroup radarRoot = rootView.findViewById(R.id.homescreen_card_radar);
        final HomeCard radarCard = new RadarCard();
        radarCard.setListener(this::onRadarCardError);
        final View radarForView = radarCard.createView(inflater, container, this);
        radarRoot.addView(radarForView);
        cards.add(radarCard);
        radarForView.setOnClickListener(this::onRadarClick);


        // Metar + Taf Card
        final ViewGroup metarTafRoot = rootView.findViewById(R.id.homescreen_card_metar_taf);
        // Both description cards take a title and a text resource.
        final DescriptionCard metarTafCard = new DescriptionCard(requireContext(), R.string.flugplanung_title, R.string.description_metar_taf, false);
        metarTafRoot.addView(metarTafCard.createView(inflater, container, this));
        cards.add(metarTafCard);
        metarTafRoot.setOnClickListener(this::onMetarTafClick);

        // LLSWC
        final ViewGroup llswcRoot = rootView.findViewById(R.id.homescreen_card_llswc);
        final DescriptionCard llswcCard = new DescriptionCard(getContext(), R.string.title_llswc, R.string.description_llswc, false);
        llswcRoot.addView(llswcCard.createView(inflater, container, this));
        cards.add(llswcCard);
        llswcRoot.setOnClickListener(this::onLlswcClick);


        // Warnings
        final ViewGroup warningsRoot = rootView.findViewById(R.id.homescreen_card_warnings);
        final WarningsCard warningsCard = new WarningsCard(getContext());
        warningsRoot.addView(warningsCard.createView(inflater, container, this));
        cards.add(warningsCard);
        warningsRoot.setOnClickListener(this::onWarningsClick);

        // Three day forecast
        final ViewGroup forecastRoot = rootView.findViewById(R.id.homescreen_card_three_day_forecast);
        final PreviewCard forecastCard = new ThreeDayForecastCard();
        forecastRoot.addView(forecastCard.createView(inflater, container, this));
        cards.add(forecastCard);
        forecastRoot.setOnClickListener(this::onForecastClick);


        // Favorites are built last, so their cards come after all fixed cards in the cards list.
        final LinearLayout favoritesContainer = rootView.findViewById(R.id.homescreen_favorite_list);
        populateFavorites(inflater, favoritesContainer);

        // The add-favorite tile opens the flight-plan tabs with true, whereas the METAR/TAF card
        // passes false. New favorites arrive through the result listeners registered in
        // onViewCreated.
        rootView.findViewById(R.id.homescreen_card_add_favorite).setOnClickListener(this::onAddFavoriteClick);

        return rootView;
    }

    /**
     * Fills the info box views from the loaded box or hides the slot when there is none. A chevron
     * rotated by 180 degrees together with a hidden text marks the collapsed state.
     */
    private void bindInfoBox(
            final TextView dateView,
            final TextView infoView,
            final ViewGroup infoBoxRoot,
            final ImageView chevron,
            final View infoBoxView,
            final InfoBox infoBox
    ) {
        if (infoBox != null) {
            dateView.setText(DateFormatter.formatBerlinDate(infoBox.getPublishedAt()));
            infoView.setText(infoBox.getMessage());
            infoBoxRoot.setVisibility(View.VISIBLE);

            // The collapsed state is read from storage by the box id, so it persists across
            // rebuilds of the view.
            final boolean collapsed = storageManager.isInfoBoxCollapsed(infoBox.getId());
            if (collapsed) {
                chevron.setRotation(180f);
                infoView.setVisibility(View.GONE);
            } else {
                chevron.setRotation(0f);
                infoView.setVisibility(View.VISIBLE);
            }

            // The click handler is installed again on every bind so that it captures the current
            // box for toggleInfoBox.
            infoBoxView.setOnClickListener(v ->
                    toggleInfoBox(infoBox, chevron, infoView, v)
            );
        } else {
            infoBoxRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Like every click handler below, this one ignores clicks that come too soon after another and
     * does nothing once the fragment is detached or the activity is finishing. isAdded is checked
     * first, so getActivity is attached when it is called.
     */
    private void onForecastClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !getActivity().isFinishing()) {
            openFragment(ThreeDayForecastFragment.newInstance());
        }
    }

    private void onAddFavoriteClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !getActivity().isFinishing()) {
            openFragment(FlightPlanTabsFragment.create(true));
        }
    }

    private void onWeatherOverviewClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !getActivity().isFinishing()) {
            openFragment(WeatherOverviewFragment.newInstance());
        }
    }

    /**
     * Queues the failed GAFOR card through onUpdateRequested, which shows the error menu item.
     */
    private void onGaforCardError(final HomeCard.Refreshable homeCard) {
        onUpdateRequested(homeCard);
        Log.e(tag, "Error on Radar-Card!");
    }

    private void onGaforClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !getActivity().isFinishing()) {
            openFragment(GaforFragment.newInstance());
        }
    }

    /**
     * The radar card's failure takes the same path as the GAFOR card's: queue it, then log.
     */
    private void onRadarCardError(final HomeCard.Refreshable homeCard) {
        onUpdateRequested(homeCard);
        Log.e(tag, "Error on Radar-Card!");
    }

    private void onRadarClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !getActivity().isFinishing()) {
            openFragment(MapForecastFragment.newInstance());
        }
    }

    private void onMetarTafClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !requireActivity().isFinishing()) {
            openFragment(FlightPlanTabsFragment.create(false));
        }
    }

    private void onLlswcClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !getActivity().isFinishing()) {
            openFragment(LlswcHostFragment.newCurrentInstance());
        }
    }

    private void onWarningsClick(final View view) {
        if (!ClickDebouncer.isCalledTooSoon() && isAdded() && !getActivity().isFinishing()) {
            openFragment(WarningsFragment.create());
        }
    }

    /**
     * Refreshes every queued card, then empties the queue and hides the error item, whatever the
     * outcome of each refresh.
     */
    private void retryFailedCards() {
        for (final HomeCard.Refreshable refreshable : failedCards) {
            refreshable.refresh();
            Log.d("Card retry", refreshable.getClass().getName());
        }
        failedCards.clear();
        toolbar.getMenu().findItem(R.id.menu_error).setVisible(false);
    }

    /**
     * Toggles the error overlay on the homescreen frame. The overlay's retry action runs
     * retryFailedCards. Returning true marks the click as handled.
     */
    private boolean onErrorMenuClick(final MenuItem menuItem) {
        if (MapErrorView.isShowing(homescreenFrame)) {
            MapErrorView.hide(homescreenFrame);
        } else {
            MapErrorView.showError(homescreenFrame, null, this::retryFailedCards);
        }
        return true;
    }

    /**
     * Handles the airport-search result. Null, empty or already stored ids are ignored; anything
     * else is stored as a non-route favorite and the list is rebuilt.
     */
    private void onAirportResult(final String key, final Bundle result) {
        final String airportId = result.getString("RESULT_AIRPORT_ID");
        if (airportId != null && !airportId.isEmpty() && !storageManager.containsFavorite(airportId)) {
            storageManager.addFavorite(airportId, false);
            refreshFavorites();
        }
    }

    /**
     * Handles the route-search result in the same way but stores the id as a route.
     * populateFavorites later splits such an id on commas into airport ids.
     */
    private void onRouteResult(final String key, final Bundle result) {
        final String routeId = result.getString("RESULT_ROUTE_ID");
        if (routeId != null && !routeId.isEmpty() && !storageManager.containsFavorite(routeId)) {
            storageManager.addFavorite(routeId, true);
            refreshFavorites();
        }
    }

    /**
     * Orders the home favorite before all others, then sorts by id string. Example: EDDF and EDDM
     * with EDDM as home gives EDDM, EDDF; without a home the order is EDDF, EDDM.
     */
    private static int compareFavorites(final FwFavorite a, final FwFavorite b) {
        if (a.getIsHome() && !b.getIsHome()) return -1;
        if (!a.getIsHome() && b.getIsHome()) return 1;
        return a.getFavoriteId().compareTo(b.getFavoriteId());
    }

    /**
     * Opens the flight plan for the airports resolved from the route favorite.
     */
    private void showRouteDetails(final ArrayList<Airport> route, final View view) {
        openFragment(FlightPlanFragment.newInstance(route));
    }

    private void showAirportDetails(final Airport airport, final View view) {
        openFragment(AirportTabsFragment.create(airport));
    }

    /**
     * Runs from the dialog's remove button and deletes the favorite.
     */
    private void confirmRemoveFavorite(final FwFavorite favorite, final DialogInterface dialog, final int which) {
        deleteFavorite(favorite);
    }

    /**
     * Returns true in every case, so the long click is always consumed. The dialog is skipped
     * during a debounce and for the favorite whose id equals the home favorite's id, so the home
     * favorite cannot be removed from here.
     */
    private boolean onFavoriteLongClick(final String placeholder_id, final FwFavorite favorite, final String favoriteName, final View view) {

        if (ClickDebouncer.isCalledTooSoon() || placeholder_id.equals(favorite.getFavoriteId())) return true;

        // The dialog message is built by replacing the FAVORITE_NAME placeholder with the
        // displayed name.
        new AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
                .setTitle(R.string.favorite_remove_dialog_title)
                .setMessage(AssetUtils.replacePlaceholder(getString(R.string.favorite_remove_dialog_message), "FAVORITE_NAME", favoriteName))
                .setPositiveButton(R.string.favorite_remove_dialog_remove, (dialog, which) -> confirmRemoveFavorite(favorite, dialog, which))
                .setNegativeButton(R.string.favorite_remove_dialog_cancel, null)
                .create()
                .show();
        return true;
    }

    public static HomescreenFragment newInstance() {
        return new HomescreenFragment();
    }

    private void deleteFavorite(FwFavorite favorite) {

        // Removes the favorite from storage, then rebuilds the cards and reloads them if the
        // screen is visible.
        FwStorageManager.getInstance(getContext()).removeFavorite(favorite.getFavoriteId());

        refreshFavorites();
    }

    /**
     * Rebuilds the favorite cards from storage. It stops and drops the old cards, clears their
     * container, sorts the stored favorites, and then creates one card per favorite with its label
     * and click handlers.
     */
    private void populateFavorites(final LayoutInflater inflater, final LinearLayout container) {
        final FwStorageManager storage = FwStorageManager.getInstance(getContext());
        final ArrayList<FwFavorite> favorites = storage.getFavorites();

        // Alte Favoriten-Cards aus der eigenen Liste entfernen
        for (final Iterator<HomeCard> it = cards.iterator(); it.hasNext(); ) {
            final HomeCard card = it.next();
            if (card instanceof FavoriteCard) {
                it.remove();
                card.stop();
            }
        }

        container.removeAllViews();

        Collections.sort(favorites, HomescreenFragment::compareFavorites);

        // The home favorite's id is captured so that the long-click handler can refuse to delete
        // it.
        final FwFavorite homeFavorite = storage.getHome();
        String placeholder_id = "";
        if (homeFavorite != null && homeFavorite.getFavoriteId() != null) {
            placeholder_id = homeFavorite.getFavoriteId();
        }

        final FwMetadataDatabase db = FwMetadataManager.getInstance(getContext()).getDB();


        for (final FwFavorite favorite : favorites) {

            final View.OnClickListener itemClick;
            final String favoriteName;

            // A route id is a comma-separated list of airport ids, each resolved through the
            // metadata database. The label template depends on the count: 2 airports use from-to,
            // 3 fill {VIA1} with the middle airport, and any other count fills {VIA1} and {VIA2}
            // from indices 1 and 2. Example: "EDDF,EDDM,EDDK" uses from-via-to with the EDDM
            // airport's name.
            if (favorite.getIsRoute()) {
                final ArrayList<Airport> airportList = new ArrayList<>();
                for (final String airportId : favorite.getFavoriteId().split(",")) {
                    airportList.add(db.getAirport(airportId));
                }

                final String tmp;
                if (airportList.size() == 2) {
                    tmp = getString(R.string.from_to_label);
                } else if (airportList.size() == 3) {
                    tmp = getString(R.string.from_via_to_label).replace("{VIA1}", airportList.get(1).getName());
                } else {
                    tmp = getString(R.string.from_via_via_to_label).replace("{VIA1}", airportList.get(1).getName()).replace("{VIA2}", airportList.get(2).getName());
                }

                // {FROM} always takes the first airport and {TO} the last, whatever the route
                // length.
                favoriteName = tmp.replace("{FROM}", airportList.get(0).getName())
                        .replace("{TO}", airportList.get(airportList.size() - 1).getName());

                itemClick = v -> showRouteDetails(airportList, v);
            } else {
                // A plain favorite id is a single airport id, and its airport name is the label.
                Airport airport = db.getAirport(favorite.getFavoriteId());
                favoriteName = airport.getName();

                itemClick = v -> showAirportDetails(airport, v);
            }

            final FavoriteCard favoriteCard = new FavoriteCard(favorite, favoriteName);
            final View card = favoriteCard.createView(inflater, container, this);

            card.setOnClickListener(itemClick);
            // These final copies are needed because placeholder_id is reassigned above and so
            // cannot be captured by the lambda directly.
            final String finalHomeId = placeholder_id;
            final String finalFavoriteName = favoriteName;
            card.setOnLongClickListener(v -> onFavoriteLongClick(finalHomeId, favorite, finalFavoriteName, v));

            container.addView(card);
            cards.add(favoriteCard);
        }
    }

    /**
     * Shows the fragment over the root fragment found from this one.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransitions.showFragmentOver(fragment, FragmentTransitions.findRootFragment(this));
    }

    /**
     * On tablets this does nothing, so the menu entries routed through it (share, data protection,
     * terms, imprint) have no effect there.
     */
    private void openFragmentFrom(final Fragment from, Fragment fragment) {
        if (!ScreenHelper.isTablet(from.getActivity()))
            FragmentTransitions.showFragmentOver(fragment, FragmentTransitions.findRootFragment(from));
    }

    /**
     * When shown again, favorites are first rebuilt if storage differs from the current cards, and
     * only then are all cards started and both requests reloaded. When hidden, the cards are
     * stopped and both loads are cancelled.
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //returning to this fragment, try to update changed favorites
            refreshIfChanged();
            // resume all the cards
            resumeCards();
        } else {
            //we left this fragment
            pauseCards();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop act only when not hidden, because a hidden screen was already paused
        // by onHiddenChanged. This keeps starts and stops paired.
        if (!isHidden()) {
            //when this homescreen is showing, resume all the cards
            resumeCards();
        }
    }

    /**
     * Starts every card, then requests favorite and warning data.
     */
    private void resumeCards() {
        for (final HomeCard card : cards) {
            card.start();
        }
        loadFavorites();
        loadWarnings();
    }

    /**
     * Route cards get empty values, and airport cards show a loading state until the response
     * arrives. One request covers only the airport favorites. The previous loader is unscheduled
     * so that a late response cannot overwrite the new one.
     */
    private void loadFavorites() {
        for (final HomeCard card : cards) {
            if (card instanceof FavoriteCard) {
                final FavoriteCard fc = (FavoriteCard) card;
                if (fc.getFavorite().getIsRoute()) {
                    fc.setValues("", "");
                } else {
                    fc.setLoading(true);
                }
            }
        }

        final ArrayList<FwFavorite> favorites = FwStorageManager.getInstance(getContext())
                .getFavorites();
        final ArrayList<FwFavorite> airportFavorites = new ArrayList<>();
        for (final FwFavorite fav : favorites) {
            if (!fav.getIsRoute()) {
                airportFavorites.add(fav);
            }
        }

        final org.apache.http.client.methods.HttpGet loadReq = new org.apache.http.client.methods.HttpGet(
                WeatherUrls.getFavoritesUrl(airportFavorites));
        if (favoritesLoader != null) {
            RequestScheduler.unschedule(favoritesLoader);
        }
        favoritesLoader = new HeaderGsonLoader<>(loadReq,
                HomescreenFavoritenModel.class, true);
        // A success calls applyFavoritesModel and a failure calls onFavoritesError.
        RequestScheduler.scheduleWithAuth(favoritesLoader,
                this::applyFavoritesModel,
                this::onFavoritesError, true);
    }

    /**
     * Puts the warnings card into its loading state and replaces any earlier warnings request with
     * a new scheduled one.
     */
    private void loadWarnings() {
        for (final HomeCard card : cards) {
            if (card instanceof WarningsCard) {
                final WarningsCard wc = (WarningsCard) card;
                wc.setLoading(true);
            }
        }
        if (warningsLoader != null) {
            RequestScheduler.unschedule(warningsLoader);
        }
        final org.apache.http.client.methods.HttpGet loadReq = new org.apache.http.client.methods.HttpGet(
                WeatherUrls.getWarningsUrl());
        warningsLoader = new HeaderGsonLoader<>(loadReq,
                HomescreenWarningsModel.class, true);
        RequestScheduler.scheduleWithAuth(warningsLoader,
                this::applyWarningsModel,
                this::onWarningsError, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isHidden()) {
            pauseCards();
        }
    }

    /**
     * Stops every card and cancels both pending requests.
     */
    private void pauseCards() {
        for (final HomeCard card : cards) {
            card.stop();
        }
        cancelFavoritesLoad();
        cancelWarningsLoad();
    }

    /**
     * Needs the fragment's view to exist. The rebuild always happens, but data is loaded only
     * while the screen is visible and resumed; otherwise resumeCards loads it later.
     */
    public void refreshFavorites() {
        cancelFavoritesLoad();
        populateFavorites(LayoutInflater.from(getActivity()), getView().findViewById(R.id.homescreen_favorite_list));
        if (!isHidden() && isResumed()) {
            loadFavorites();
        }
    }

    private void cancelFavoritesLoad() {
        RequestScheduler.unschedule(favoritesLoader);
    }

    private void cancelWarningsLoad() {
        RequestScheduler.unschedule(warningsLoader);
    }

    private void refreshIfChanged() {
        if (favoritesChanged()) {
            refreshFavorites();
        }
    }

    /**
     * Compares the favorite cards with storage without regard to order. Counts must match, every
     * stored id must belong to a card, and home flags must agree; any unmatched card left over
     * also counts as a change. Example: cards A and B with B as home, stored A as home and B,
     * gives the same ids, but A's home flag differs, so the result is changed.
     */
    private boolean favoritesChanged() {
        final HashMap<String, FavoriteCard> oldFavorites = new HashMap<>();

        for (final HomeCard card : cards) {
            if (card instanceof FavoriteCard) {
                final FavoriteCard fc = (FavoriteCard) card;
                oldFavorites.put(fc.getFavoriteId(), fc);
            }
        }

        FwStorageManager storage = FwStorageManager.getInstance(getContext());
        final ArrayList<FwFavorite> newFavorites = storage.getFavorites();
        boolean changed = oldFavorites.size() != newFavorites.size();

        if (!changed) {
            final int size = oldFavorites.size();
            for (int i = 0; i < size; ++i) {
                FwFavorite newFavorite = newFavorites.get(i);
                if (newFavorite.getFavoriteId() == null || !oldFavorites.containsKey(newFavorite.getFavoriteId())) {
                    changed = true;
                    break;
                }
                // Matched cards are removed from the map so that the check after the loop can
                // detect leftovers.
                FavoriteCard oldF = oldFavorites.remove(newFavorite.getFavoriteId());
                if (!oldF.getFavoriteId().equals(newFavorite.getFavoriteId())
                        || oldF.isHome() != newFavorite.getIsHome()) {
                    changed = true;
                    break;
                }
            }
            changed = changed || !oldFavorites.isEmpty();
        }

        return changed;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for fine location each time the view is created, with request code 0.
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0); // asking for location permission in homescreen

        // These listeners are bound to the view lifecycle, so they are removed with the view.
        // Their keys correspond to the bundle keys read in onAirportResult and onRouteResult.
        getParentFragmentManager().setFragmentResultListener("REQUEST_CODE_AIRPORT_SEARCH", getViewLifecycleOwner(), this::onAirportResult);
        getParentFragmentManager().setFragmentResultListener("REQUEST_CODE_ROUTE_SEARCH", getViewLifecycleOwner(), this::onRouteResult);
    }

    /**
     * Queues the failing card and makes sure the error item exists. It is created once with its
     * icon and shown when there is room. Its own click listener sends clicks to onErrorMenuClick.
     */
    @Override
    public void onUpdateRequested(final HomeCard.Refreshable card) {
        failedCards.add(card);

        MenuItem errorItem = toolbar.getMenu().findItem(R.id.menu_error);
        if (errorItem == null) {
            errorItem = toolbar.getMenu().add(0, R.id.menu_error, 0, R.string.menu_error);
            errorItem.setIcon(R.drawable.ic_menu_error);
            MenuItemCompat.setShowAsAction(errorItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        errorItem.setVisible(true);
        errorItem.setOnMenuItemClickListener(item -> onErrorMenuClick(item));
        Log.w("Homescreen", "a card failed to load: " + card.getClass().getName());
    }

    /**
     * Passes configuration changes on to every card, including the favorite cards.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (final HomeCard card : cards) {
            card.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Settings is shown over this fragment itself, and the other overlays go through
     * openFragmentFrom. The FAQ and website entries open their URLs from string resources in an
     * external viewer. Unknown items return false.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_settings:
                FragmentTransitions.showFragmentOver(GlobalSettingsFragment.newInstance(), this);
                return true;
            case R.id.menu_share:
                openFragmentFrom(this, ShareFragment.newInstance());
                return true;
            case R.id.menu_faq:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.onboarding_faq_url))));
                return true;
            case R.id.menu_flugwetter_link:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.menu_flugwetter_link_url))));
                return true;
            case R.id.menu_data_protection:
                openFragmentFrom(this, HtmlFragment.newInstance());
                return true;
            case R.id.menu_terms_and_conditions:
                openFragmentFrom(this, TermsOfUseFragment.newInstance());
                return true;
            case R.id.menu_imprint:
                openFragmentFrom(this, ImprintFragment.newInstance());
                return true;
        }
        return false;
    }

    /**
     * Indexes the response by airport id, where a later duplicate replaces an earlier one, and
     * hands each matching entry to its card. Cards without a match, such as routes or airports
     * missing from the response, are left as they are.
     */
    private void applyFavoritesModel(final HomescreenFavoritenModel favoritenModel,
                                     final Loader loader) {
        //this is the map with the response items and their keys
        final HashMap<String, FavoriteModel> models = new HashMap<>();
        for (final FavoriteModel favorit : favoritenModel.getData()) {
            models.put(favorit.getAirportId(), favorit);
        }
        //here we look for the related cards and let them handle the response data
        for (final HomeCard card : cards) {
            if (card instanceof FavoriteCard) {
                final FavoriteCard fc = (FavoriteCard) card;
                final String key = fc.getFavoriteId();
                if (models.containsKey(key)) {
                    fc.setLoading(false);
                    fc.setData(models.get(key));
                }
            }
        }
    }

    /**
     * A failed request clears the loading state and reports the error on every favorite card,
     * route cards included.
     */
    private void onFavoritesError(final Exception e) {
        for (final HomeCard card : cards) {
            if (card instanceof FavoriteCard) {
                final FavoriteCard fc = (FavoriteCard) card;
                fc.setLoading(false);
                fc.onError(e);
            }
        }
    }

    /**
     * Clears the loading state and shows whether any warning is present.
     */
    private void applyWarningsModel(final HomescreenWarningsModel warningsModel,
                                    final Loader loader) {
        for (final HomeCard card : cards) {
            if (card instanceof WarningsCard) {
                final WarningsCard wc = (WarningsCard) card;
                wc.setLoading(false);
                wc.setHasWarnings(warningsModel.hasAnyWarnings());
            }
        }
    }

    /**
     * This exception type is ignored, so the warnings card stays in its loading state until a
     * later result or error arrives.
     */
    private void onWarningsError(final Exception e) {
        if (e instanceof CachedFileLoader.NoPreResultAvailableException) {
            return;
        }
        for (final HomeCard card : cards) {
            if (card instanceof WarningsCard) {
                final WarningsCard wc = (WarningsCard) card;
                wc.setLoading(false);
                wc.onError(e);
            }
        }
    }

    /**
     * Storage holds one collapsed box id at a time. Collapsing stores this box's id, replacing any
     * earlier one, and expanding stores null. Unlike bindInfoBox, the chevron is animated here
     * instead of being set directly.
     */
    private void toggleInfoBox(final InfoBox infoBox, final ImageView chevron, final TextView infoText, final View clickView) {
        final String boxId = infoBox.getId();

        if (storageManager.isInfoBoxCollapsed(boxId)) {
            chevron.animate().rotation(0f).start();
            infoText.setVisibility(View.VISIBLE);
            storageManager.setCollapsedInfoBox(null);
        } else {
            chevron.animate().rotation(180f).start();
            infoText.setVisibility(View.GONE);
            storageManager.setCollapsedInfoBox(boxId);
        }
    }
}
