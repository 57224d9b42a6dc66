/*
 * Carries a mutable set of values: two required long values named run and time, a HeightDiagram,
 * three optional Long values and a path string. The constructor sets all seven fields, each getter
 * and setter reads or replaces one of them, and toString prints them in declaration order. Nothing
 * here relates the values to one another, so any ordering between them is up to the code that
 * fills the object.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

public final class WawforRouteCalbevex implements Serializable {

    protected long run;

    protected long time;

    protected HeightDiagram heightDiagram;

    /**
     * maxTime, minTime and maxTimeAllData are boxed Long, so unlike run and time they may be null;
     * unboxing one into a long while it is null throws NullPointerException.
     */
    protected Long maxTime;

    protected Long minTime;

    protected Long maxTimeAllData;

    protected String wawforAnimationOverviewPath;

    /**
     * The numeric parameters are positional and of compatible types, so swapping minTime and
     * maxTime compiles silently; no check keeps minTime at or below maxTime.
     */
    @SuppressWarnings("ConstructorWithTooManyParameters")
    public WawforRouteCalbevex(long run,
                                long time,
                                HeightDiagram heightDiagram,
                                Long maxTime,
                                Long minTime,
                                Long maxTimeAllData,
                                String wawforAnimationOverviewPath) {
        this.run = run;
        this.time = time;
        this.heightDiagram = heightDiagram;
        this.maxTime = maxTime;
        this.minTime = minTime;
        this.maxTimeAllData = maxTimeAllData;
        this.wawforAnimationOverviewPath = wawforAnimationOverviewPath;
    }

    public HeightDiagram getHeightDiagram() {
        return this.heightDiagram;
    }

    public Long getMaxTime() {
        return this.maxTime;
    }

    public Long getMaxTimeAllData() {
        return this.maxTimeAllData;
    }

    public Long getMinTime() {
        return this.minTime;
    }

    public long getRun() {
        return this.run;
    }

    public long getTime() {
        return this.time;
    }

    public String getWawforAnimationOverviewPath() {
        return this.wawforAnimationOverviewPath;
    }

    public void setHeightDiagram(HeightDiagram heightDiagram) {
        this.heightDiagram = heightDiagram;
    }

    public void setMaxTime(Long maxTime) {
        this.maxTime = maxTime;
    }

    public void setMaxTimeAllData(Long maxTimeAllData) {
        this.maxTimeAllData = maxTimeAllData;
    }

    public void setMinTime(Long minTime) {
        this.minTime = minTime;
    }

    public void setRun(long run) {
        this.run = run;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWawforAnimationOverviewPath(String wawforAnimationOverviewPath) {
        this.wawforAnimationOverviewPath = wawforAnimationOverviewPath;
    }

    @Override
    public String toString() {
        // heightDiagram is rendered through its own toString, or as null when unset.
        return "WawforRouteCalbevex{" +
                "run=" + run +
                ",time=" + time +
                ",heightDiagram=" + heightDiagram +
                ",maxTime=" + maxTime +
                ",minTime=" + minTime +
                ",maxTimeAllData=" + maxTimeAllData +
                ",wawforAnimationOverviewPath=" + wawforAnimationOverviewPath +
                "}";
    }
}
