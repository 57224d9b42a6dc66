/*
 * Keeps the METAR/TAF screen's filter settings (radius, corridor, message type, station type, unit
 * and sort order) in LiveData backed by the private SharedPreferences file "MetarTafPreferences".
 * It also holds five airport slots and looks up airports through the metadata database. The
 * constructor and reloadSettings copy the stored values into the LiveData. Each setX updates its
 * LiveData and writes the preference only when asked, while the plain getters read the preference
 * file directly rather than the LiveData. Enums are stored as their int value and read back by
 * indexing values(), which works because each value equals the constant's ordinal.
 */
package de.cyvarel.flugwetter.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import de.weldaro.warnapp.shared.general.Airport;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.cyvarel.flugwetter.db.FwMetadataManager;

public class MetarTafViewModel extends AndroidViewModel {

    /**
     * Database handle taken from the metadata manager at construction; findAirport is its only
     * user in this class.
     */
    private final FwMetadataDatabase metadataDatabase;
    /**
     * Same file that clearPreferences wipes; every setting is stored under the German key names
     * used throughout this class.
     */
    private final SharedPreferences preferences;

    private final MutableLiveData<Integer> radius = new MutableLiveData<>();
    private final MutableLiveData<Integer> corridor = new MutableLiveData<>();
    private final MutableLiveData<MessageType> messageType = new MutableLiveData<>();
    private final MutableLiveData<StationType> stationType = new MutableLiveData<>();
    private final MutableLiveData<Unit> unit = new MutableLiveData<>();
    private final MutableLiveData<Sort> sort = new MutableLiveData<>();

    /**
     * Five airport slots with no initial value. In this class only reloadSettings writes them,
     * setting each to null; any other writes come through the returned MutableLiveData.
     */
    private final MutableLiveData<Airport> firstAirport     = new MutableLiveData<>();
    private final MutableLiveData<Airport> secondAirport    = new MutableLiveData<>();
    private final MutableLiveData<Airport> thirdAirport     = new MutableLiveData<>();
    private final MutableLiveData<Airport> fourthAirport    = new MutableLiveData<>();
    private final MutableLiveData<Airport> fifthAirport     = new MutableLiveData<>();

    public MetarTafViewModel(Application application) {
        super(application);
        final Context context = application.getApplicationContext();
        preferences = context.getSharedPreferences("MetarTafPreferences", Context.MODE_PRIVATE);

        final FwMetadataManager metadataManager = FwMetadataManager.getInstance(context);
        metadataDatabase = metadataManager.getDB();

        // Defaults when a key is absent are 50 for radius and corridor, ALL for message and
        // station type, NM and MESSAGE sort. On a fresh install, for example, this evaluates
        // MessageType.values()[2], which is ALL. A stored int outside an enum's range throws
        // ArrayIndexOutOfBoundsException here. setValue must run on the main thread, so the
        // ViewModel has to be created there.
        radius.setValue(preferences.getInt("Umkreis", 50));
        corridor.setValue(preferences.getInt("Korridor", 50));
        messageType.setValue(MessageType.values()[preferences.getInt("MeldungsArt", MessageType.ALL.getValue())]);
        stationType.setValue(StationType.values()[preferences.getInt("StationsTyp", StationType.ALL.getValue())]);
        unit.setValue(Unit.values()[preferences.getInt("Einheit", Unit.NM.getValue())]);
        sort.setValue(Sort.values()[preferences.getInt("Sortierung", Sort.MESSAGE.getValue())]);

    }

    /**
     * The value passed to each constant equals its ordinal (MESSAGE 0, STATION 1), which the
     * values()[stored] lookups depend on. Reordering the constants or changing their numbers would
     * map stored ints to different constants.
     */
    public enum Sort {

        MESSAGE(0), STATION(1);

        private int value;

        Sort(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * ALL is 2 and is the default station filter; the same ordinal rule as Sort applies.
     */
    public enum StationType {

        ICAO(0), IATA(1), ALL(2);

        private int value;

        StationType(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

    }

    public enum Unit {

        NM(0), KM(1);

        private int value;

        Unit(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

    }

    public enum MessageType {

        METAR(0), TAF(1), ALL(2);

        private int value;

        MessageType(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Static, so it works without an instance; commit writes synchronously and removes every key
     * in the file. The LiveData of a live instance keeps its values until reloadSettings runs.
     */
    public static void clearPreferences(Context c) {
        final SharedPreferences preferences = c.getSharedPreferences("MetarTafPreferences", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * The LiveData is always updated, the stored preference only when updatePreferences is true,
     * and then through apply, which writes in the background. The other setters follow the same
     * pattern.
     */
    public void setCorridor(int range, boolean updatePreferences) {
        corridor.setValue(range);
        if (updatePreferences) {
            preferences.edit().putInt("Korridor", range).apply();
        }
    }

    public void setMessageType(MessageType messageTypeParam, boolean updatePreferences) {
        messageType.setValue(messageTypeParam);
        if (updatePreferences) {
            preferences.edit().putInt("MeldungsArt", messageTypeParam.getValue()).apply();
        }
    }

    public void setSort(Sort sortParam, boolean updatePreferences) {
        sort.setValue(sortParam);
        if (updatePreferences) {
            preferences.edit().putInt("Sortierung", sortParam.getValue()).apply();
        }
    }

    public void setStationType(StationType stationTypeParam, boolean updatePreferences) {
        stationType.setValue(stationTypeParam);
        if (updatePreferences) {
            preferences.edit().putInt("StationsTyp", stationTypeParam.getValue()).apply();
        }
    }

    public void setRadius(int radius2, boolean updatePreferences) {
        radius.setValue(radius2);
        if (updatePreferences) {
            preferences.edit().putInt("Umkreis", radius2).apply();
        }
    }

    /**
     * Passes the code straight to the metadata database without caching or normalising it.
     */
    public Airport findAirport(String code) {
        return metadataDatabase.getAirport(code);
    }

    /**
     * Getters read the preference file, not the LiveData. With NM stored, for example, a call to
     * setUnit(KM, false) leaves this returning NM.
     */
    public Unit getUnit() {
        return Unit.values()[preferences.getInt("Einheit", Unit.NM.getValue())];
    }

    public int getCorridor() {
        return preferences.getInt("Korridor", 50);
    }

    public MessageType getMessageType() {
        return MessageType.values()[preferences.getInt("MeldungsArt", MessageType.ALL.getValue())];
    }

    public Sort getSort() {
        return Sort.values()[preferences.getInt("Sortierung", Sort.MESSAGE.getValue())];
    }

    public StationType getStationType() {
        return StationType.values()[preferences.getInt("StationsTyp", StationType.ALL.getValue())];
    }

    public int getRadius() {
        return preferences.getInt("Umkreis", 50);
    }

    /**
     * These return the mutable objects themselves, so callers can both observe and set them.
     */
    public MutableLiveData<Unit> getUnitLiveData() {
        return unit;
    }

    public MutableLiveData<Integer> getCorridorLiveData() {
        return corridor;
    }

    public MutableLiveData<MessageType> getMessageTypeLiveData() {
        return messageType;
    }

    public MutableLiveData<Sort> getSortLiveData() {
        return sort;
    }

    public MutableLiveData<StationType> getStationTypeLiveData() {
        return stationType;
    }

    public MutableLiveData<Integer> getRadiusLiveData() {
        return radius;
    }

    public MutableLiveData<Airport> getFirstAirportLiveData() {
        return firstAirport;
    }

    public MutableLiveData<Airport> getSecondAirportLiveData() {
        return secondAirport;
    }

    public MutableLiveData<Airport> getThirdAirportLiveData() {
        return thirdAirport;
    }

    public MutableLiveData<Airport> getFourthAirportLiveData() {
        return fourthAirport;
    }

    public MutableLiveData<Airport> getFifthAirportLiveData() {
        return fifthAirport;
    }

    /**
     * Re-reads all six settings, which drops any changes made with updatePreferences false. It
     * then resets all five airport slots to null, notifying observers of each. Like the
     * constructor, it must run on the main thread.
     */
    public void reloadSettings() {
        radius.setValue(preferences.getInt("Umkreis", 50));
        corridor.setValue(preferences.getInt("Korridor", 50));
        messageType.setValue(MessageType.values()[preferences.getInt("MeldungsArt", MessageType.ALL.getValue())]);
        stationType.setValue(StationType.values()[preferences.getInt("StationsTyp", StationType.ALL.getValue())]);
        unit.setValue(Unit.values()[preferences.getInt("Einheit", Unit.NM.getValue())]);
        sort.setValue(Sort.values()[preferences.getInt("Sortierung", Sort.MESSAGE.getValue())]);

        firstAirport.setValue(null);
        secondAirport.setValue(null);
        thirdAirport.setValue(null);
        fourthAirport.setValue(null);
        fifthAirport.setValue(null);
    }

    /**
     * Writes key "Einheit", which the constructor, getUnit and reloadSettings read back.
     */
    public void setUnit(Unit unitParam, boolean updatePreferences) {
        unit.setValue(unitParam);
        if (updatePreferences) {
            preferences.edit().putInt("Einheit", unitParam.getValue()).apply();
        }
    }
}
