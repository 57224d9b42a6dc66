// Stand-in for the native core, which can't be had: a PrognoseGraphRenderer that keeps what it is
// given and draws nothing, returned by shadows.ShadowPrognoseGraphRenderer for every create*.
package nativecore;

import de.weldaro.warnapp.shared.general.DateUtils;
import de.weldaro.warnapp.shared.general.HeightDiagram;
import de.weldaro.warnapp.shared.general.MosmixForecast;
import de.weldaro.warnapp.shared.general.MosmixForecastDay;
import de.weldaro.warnapp.shared.general.PrognoseGraphCallbacks;
import de.weldaro.warnapp.shared.general.PrognoseGraphListener;
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer;
import de.weldaro.warnapp.shared.general.TimeInterval;

import java.util.ArrayList;

/**
 * Calls back: PrognoseGraphCallbacks.invalidate after setData (a frame is requested);
 * PrognoseGraphListener.onDataChanged(x, y, no values) after the arrow is set or moved. setData
 * returns no intervals. The selection start and end are the arrow's x.
 */
public class StubPrognoseGraphRenderer extends PrognoseGraphRenderer {
    private final String kind;
    private final float displayScale;
    private final DateUtils dateUtils;
    private final PrognoseGraphCallbacks callbacks;
    private final boolean darkModeAtCreation;
    private final boolean draggable;
    private final int numberOfSwitchableObjectsToRight;
    private final boolean lastDayNight;

    private boolean darkMode;
    private PrognoseGraphListener listener;
    private long dataTolerance, dayAmount;
    private MosmixForecast forecast;
    private ArrayList<MosmixForecastDay> days;
    private HeightDiagram heightDiagram;
    private boolean alpsMountainView;
    private double arrowX, arrowY, contentOffset;
    private boolean arrowVisible, rightArrow;
    private int timeIntervalOffset, arrowDay = -1, width, height, frames;
    private boolean surfaceCreated, paused;

    public StubPrognoseGraphRenderer(String kind, float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks,
                                     boolean darkMode, boolean draggable, int numberOfSwitchableObjectsToRight, boolean lastDayNight) {
        this.kind = kind;
        this.displayScale = displayScale;
        this.dateUtils = dateUtils;
        this.callbacks = callbacks;
        this.darkModeAtCreation = darkMode;
        this.darkMode = darkMode;
        this.draggable = draggable;
        this.numberOfSwitchableObjectsToRight = numberOfSwitchableObjectsToRight;
        this.lastDayNight = lastDayNight;
    }

    /** The create method's name without "create", e.g. "CrossSection". */
    public String getKind() { return kind; }
    public float getDisplayScale() { return displayScale; }
    public DateUtils getDateUtils() { return dateUtils; }
    public PrognoseGraphCallbacks getCallbacks() { return callbacks; }
    public boolean isDarkModeAtCreation() { return darkModeAtCreation; }
    public boolean isDraggable() { return draggable; }
    public int getNumberOfSwitchableObjectsToRight() { return numberOfSwitchableObjectsToRight; }
    public boolean isLastDayNight() { return lastDayNight; }
    public synchronized boolean isDarkmode() { return darkMode; }
    public synchronized PrognoseGraphListener getDataListener() { return listener; }
    public synchronized long getDataTolerance() { return dataTolerance; }
    public synchronized long getDayAmount() { return dayAmount; }
    public synchronized MosmixForecast getForecast() { return forecast; }
    public synchronized ArrayList<MosmixForecastDay> getDays() { return days; }
    public synchronized HeightDiagram getHeightDiagram() { return heightDiagram; }
    public synchronized boolean isAlpsMountainView() { return alpsMountainView; }
    public synchronized double getArrowX() { return arrowX; }
    public synchronized double getArrowY() { return arrowY; }
    public synchronized boolean isRightArrow() { return rightArrow; }
    public synchronized double getContentOffset() { return contentOffset; }
    public synchronized int getTimeIntervalOffset() { return timeIntervalOffset; }
    public synchronized int getArrowDay() { return arrowDay; }
    public synchronized int getWidth() { return width; }
    public synchronized int getHeight() { return height; }
    public synchronized boolean isSurfaceCreated() { return surfaceCreated; }
    public synchronized boolean isPaused() { return paused; }
    public synchronized int getFrameCount() { return frames; }

    private void reportSelection() {
        PrognoseGraphListener l;
        float x, y;
        synchronized (this) {
            l = listener;
            x = (float) arrowX;
            y = (float) arrowY;
        }
        if (l != null) l.onDataChanged(x, y, new ArrayList<>());
    }

    @Override public synchronized void doPause() { paused = true; }

    @Override public synchronized double getSelectionEndX() { return arrowX; }

    @Override public synchronized double getSelectionStartX() { return arrowX; }

    @Override public synchronized void hideArrow() { arrowVisible = false; }

    @Override public synchronized boolean isArrowVisible() { return arrowVisible; }

    @Override public void moveArrowPosition(double x, double y, boolean isRightArrow) {
        synchronized (this) {
            arrowX = x;
            arrowY = y;
            rightArrow = isRightArrow;
        }
        reportSelection();
    }

    @Override public synchronized void onDrawFrame() { frames++; }

    @Override public synchronized void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override public synchronized void onSurfaceCreated() {
        surfaceCreated = true;
        paused = false;
    }

    /** Keeps the position; the third argument (the callers' "visible") sets the arrow's visibility. Returns it. */
    @Override public boolean setArrowPosition(double x, double y, boolean slidingRight, boolean isRightArrow) {
        synchronized (this) {
            arrowX = x;
            arrowY = y;
            arrowVisible = slidingRight;
            rightArrow = isRightArrow;
        }
        reportSelection();
        return slidingRight;
    }

    @Override public synchronized void setContentOffset(double seconds) { contentOffset = seconds; }

    @Override public synchronized void setCurrentTimeIntervalOffset(int seconds) { timeIntervalOffset = seconds; }

    @Override public synchronized void setIsDarkmode(boolean darkMode) { this.darkMode = darkMode; }

    @Override public ArrayList<TimeInterval> setData(long dataTolerance, long dayAmount, MosmixForecast forecast,
                                                     ArrayList<MosmixForecastDay> days, HeightDiagram heightDiagram,
                                                     boolean isAlpsMountainview) {
        synchronized (this) {
            this.dataTolerance = dataTolerance;
            this.dayAmount = dayAmount;
            this.forecast = forecast;
            this.days = days;
            this.heightDiagram = heightDiagram;
            this.alpsMountainView = isAlpsMountainview;
        }
        if (callbacks != null) callbacks.invalidate();
        return new ArrayList<>();
    }

    @Override public synchronized void setDataListener(PrognoseGraphListener listener) { this.listener = listener; }

    @Override public synchronized void updateArrowPositionToDay(int day) { arrowDay = day; }
}
