/*
 * Lets the user pick an airport from the metadata database, either by typed search text or, when
 * the text is empty, from the airports near the current location. Each search runs `loadAirports`
 * on a single-thread executor and posts the result back through `resultsView` to `updateResults`
 * on the UI thread. The executor is created in `onViewCreated` or `onResume` and shut down in
 * `onPause`; while it is null, `search` only records the query. Position updates rerun the nearby
 * search, and picking a row sends the airport id to the target fragment and pops the back stack.
 */
package de.cyvarel.flugwetter;

import app.util.KeyboardUtils;
import app.util.LocationCallbacks;
import app.util.LocationTracker;
import app.util.ScreenHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.warnapp.shared.general.Airport;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.cyvarel.flugwetter.db.FwMetadataManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ui.recycler.ItemListAdapter;
import ui.recycler.ItemViewHolder;
import ui.recycler.SavedStateItem;

public class AddFavoriteFragment extends Fragment implements LocationCallbacks {

  public static final String TAG = "de.cyvarel.flugwetter.h";

  private EditText searchInput;
  private TextView headerText;
  private RecyclerView resultsView;

  private RecyclerView.LayoutManager layoutManager;
  private ItemListAdapter adapter;

  /**
   * Single worker thread, so searches run one after another and never overlap.
   */
  private ExecutorService executor;
  /**
   * Last submitted search, cancelled when the next search is submitted.
   */
  private Future searchTask = null;

  /**
   * Last requested query, replayed by `onResume` and `refresh`; it starts empty, so the first
   * search lists nearby airports.
   */
  private String query = "";
  /**
   * Location at which `onPositionChanged` last started a nearby search; null until the first one.
   */
  private Location lastLocation = null;

  /**
   * Runs on the UI thread and replaces the whole list. The header shows "no results" when the list
   * is empty, shows the "nearby" label for an empty query with results, and is hidden otherwise.
   * For example, query "" with 3 airports gives the nearby label.
   */
  private void updateResults(ArrayList<SavedStateItem> items, ArrayList<Airport> airports,
      String query) {
    adapter.clearItems();
    adapter.addAll(items);

    if (airports.size() == 0) {
      headerText.setText(R.string.favorite_add_noresults);
      headerText.setVisibility(View.VISIBLE);
    } else if (query == null || query.length() == 0) {
      headerText.setText(R.string.favorite_add_nearby);
      headerText.setVisibility(View.VISIBLE);
    } else {
      headerText.setVisibility(View.GONE);
    }
  }

  /**
   * Runs on the executor thread, so the database calls stay off the UI thread.
   */
  private void loadAirports(final String query) {
    // load airports from DB
    FwMetadataDatabase db = FwMetadataManager.getInstance(getContext()).getDB();

    ArrayList<Airport> airportList;
    if (query == null || query.length() == 0) {
      final Location location = LocationTracker.getCurrentLocation(getContext());
      // A latitude or longitude of exactly 0 counts as no fix, so the empty list leads to the "no
      // results" header.
      if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
        airportList =
            db.getNearbyAirports((float) location.getLatitude(), (float) location.getLongitude());
      } else {
        airportList = new ArrayList<>();
      }
    } else {
      airportList = db.getAirportsAutocompletion(query);
    }

    final ArrayList<SavedStateItem> items = new ArrayList<>(airportList.size());
    for (Airport airport : airportList) {
      items.add(new AirportItem(airport));
    }

    // update UI thread from background thread
    final ArrayList<Airport> airportListFinal = airportList;
    // The adapter and header may only be changed on the UI thread, so the update is posted to the
    // view's queue.
    resultsView.post(() -> updateResults(items, airportListFinal, query));
  }

  /**
   * Creates a new instance of the AddFavoriteFragment with the given {@code title} set as title.
   *
   * @param title the title of the fragment
   * @return the new instance of {@link AddFavoriteFragment}
   */
  public static AddFavoriteFragment newInstance(String title) {
    return newInstanceWithOptions(title, false);
  }

  /**
   * Without a title the argument key is absent, which hides the toolbar in `onCreateView`;
   * `newInstance` passes false, so no location permission is requested.
   */
  public static AddFavoriteFragment newInstanceWithOptions(String title,
      boolean askForLocationPermission) {
    final Bundle bundle = new Bundle();
    if (title != null) {
      bundle.putString("arg_title_string", title);
    }
    bundle.putBoolean("arg_ask_location", askForLocationPermission);
    final AddFavoriteFragment h = new AddFavoriteFragment();
    h.setArguments(bundle);
    return h;
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final View layout =
        inflater.inflate(R.layout.fragment_add_favorite_flugwetter, container, false);

    final Toolbar toolbar = layout.findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, false));

    Bundle b = this.getArguments();
    // The toolbar is shown only when a title argument was stored.
    if (b != null && b.containsKey("arg_title_string")) {
      String title = b.getString("arg_title_string", "");
      toolbar.setTitle(title);
      toolbar.setVisibility(View.VISIBLE);
    } else {
      toolbar.setVisibility(View.GONE);
    }

    searchInput = layout.findViewById(R.id.add_favorite_input);

    headerText = layout.findViewById(R.id.add_favorite_header);

    resultsView = layout.findViewById(R.id.add_favorite_recycler_view);

    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(this.requireContext(),
            DividerItemDecoration.VERTICAL);
    resultsView.addItemDecoration(dividerItemDecoration);


    return layout;
  }



  @Override
  public void onPause() {
    // Hides the keyboard, then `shutdownNow` interrupts a running load. The null executor makes
    // `search` only store the query until `onResume` builds a new one.
    final InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    executor.shutdownNow();
    executor = null;
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // 7353 is the same request code passed to `requestPermissions` in `onViewCreated`; only an
    // approval starts position updates.
    if (requestCode == 7353) {
      if (grantResults.length > 0
          && grantResults[0]
          == PackageManager.PERMISSION_GRANTED) {
        LocationTracker.addListener(this, getContext());
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The executor already exists after `onViewCreated`, so a new one is built only after a pause.
    // Calling `search` again replaces the search started in `onViewCreated`.
    if (executor == null) {
      executor = Executors.newFixedThreadPool(1);
    }
    search(query);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Position updates are registered only when fine location is already granted; `onStop` removes
    // the listener again.
    int permissionFine = ContextCompat
        .checkSelfPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION");
    if (permissionFine == PackageManager.PERMISSION_GRANTED) {
      LocationTracker.addListener(this, getContext());
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    LocationTracker.removeListener(this, this.getContext());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    layoutManager = new LinearLayoutManager(getContext());
    resultsView.setLayoutManager(layoutManager);
    resultsView.setHasFixedSize(true);
    adapter = new ItemListAdapter(getContext());
    resultsView.setAdapter(adapter);

    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        /* unsupported */
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        /* unsupported */
      }

      @Override
      public void afterTextChanged(Editable editable) {
        search(editable.toString());
      }
    });
    searchInput.requestFocus();

    KeyboardUtils.showKeyboard(searchInput);

    // Created here so that searches work before `onResume` runs.
    executor = Executors.newFixedThreadPool(1);
    search(query);

    int permissionFine = ContextCompat
        .checkSelfPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION");
    // Permission is requested only when it is missing and the arguments are absent or
    // `arg_ask_location` is true.
    if (permissionFine != PackageManager.PERMISSION_GRANTED
        && (this.getArguments() == null || this.getArguments().getBoolean("arg_ask_location"))) {
      requestPermissions(
          new String[]{"android.permission.ACCESS_FINE_LOCATION"},
          7353);
    }
  }

  /**
   * One list row per airport; the layout id doubles as the view type, and `bind` fills name, ICAO
   * and IATA and wires the click to `onAirportSelected`.
   */
  class AirportItem extends SavedStateItem {

    private Airport airport;

    public AirportItem(Airport airport) {
      this.airport = airport;
    }

    @Override
    protected int getViewType() {
      return R.layout.view_add_favorite_airport_item;
    }

    @Override
    protected void bind(ItemViewHolder vh) {
      final TextView nameField = (TextView) vh.findChildView(R.id.add_favorite_row_name);
      nameField.setText(this.airport.getName());

      final TextView icaoField = (TextView) vh.findChildView(R.id.add_favorite_row_icao);
      icaoField.setText(this.airport.getIcao());

      final TextView iataField = (TextView) vh.findChildView(R.id.add_favorite_row_iata);
      iataField.setText(this.airport.getIata());

      vh.itemView.setOnClickListener(v -> onRowClicked(v));
    }

    private void onRowClicked(View v) {
      onAirportSelected(airport);
    }
  }

  @Override
  public void showPosition() {
    /* nothing */
  }

  /**
   * Delivers `RESULT_OK` with `result_airport_id` to the target fragment under its target request
   * code. The back stack is popped even when there is no target.
   */
  public void onAirportSelected(Airport airport) {
    final Fragment t = getTargetFragment();
    if (t != null) {
      final Intent i = new Intent();
      i.putExtra("result_airport_id", airport.getAirportId());
      t.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
    }

    this.getParentFragmentManager().popBackStack();
  }

  @Override
  public void hidePosition() { /* nothing */ }

  /**
   * The query is stored before the executor check, so `onResume` and `refresh` repeat it after a
   * pause.
   */
  public void search(final String query) {
    this.query = query;

    if (executor == null) {
      return; // executor already shut down in onPause()
    }

    if (searchTask != null) {
      // `cancel(false)` does not interrupt a load that is already running, so an older result may
      // still be posted before the newer one.
      searchTask.cancel(false);
    }

    searchTask = executor.submit(() -> loadAirports(query));
  }

  /**
   * Runs the current query again (the nearby airports when it is empty), e.g. when the screen
   * that embeds this search is shown again.
   */
  public void refresh() {
    search(query);
  }

  public void focusSearchInput() {
    searchInput.requestFocus();
    KeyboardUtils.showKeyboard(searchInput);
  }

  /**
   * Acts only while the query is empty. It searches on the first position, or when the device is
   * more than 30 m from `lastLocation`. For example, moving 20 m does nothing, while moving 45 m
   * searches and stores the new location.
   */
  @Override
  public void onPositionChanged(Location location) {
    final String query = this.query;
    if (query == null || query.isEmpty()) {
      if (lastLocation == null || lastLocation.distanceTo(location) > 30.0f) {
        search("");
        lastLocation = location;
      }
    }
  }
}
