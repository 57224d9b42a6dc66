/*
 * Serializable record of one warning for a region: type and level codes, texts, an optional
 * altitude range, a validity interval and a points string. Besides plain getters it derives a
 * ranking weight and a pre-warning flag, both keyed on level 1.
 */
package de.weldaro.warnapp.model;

import java.io.Serializable;

@Deprecated
public class WarningEntry implements Serializable {
    public static final int TYPE_HITZE = 8;
    public static final int TYPE_UV = 9;

    public static final int TYPE_EXT_HOCHWASSER = 10;
    public static final int TYPE_EXT_LAWINE = 11;
    public static final int TYPE_EXT_STURMFLUT = 12;

    public static final int TYPES_COUNT = 10;

    private static final long serialVersionUID = 1L;

    private int regionId;
    private int type;
    private int level;

    private String headline;
    private String event;
    private String text;
    private String description;
    private String instruction;
    /**
     * Boxed so that an absent altitude bound can be null rather than zero.
     */
    private Integer altitudeStart;
    private Integer altitudeEnd;

    private long start;
    private long end;

    private boolean bn;
    private String points;

    public WarningEntry() {
    }

    public WarningEntry(int regionId, int type, int level, String headline, String event, String text, String description, String instruction, Integer altitudeStart, Integer altitudeEnd, long start, long end) {
        this.regionId = regionId;
        this.type = type;
        this.level = level;
        this.headline = headline;
        this.event = event;
        this.text = text;
        this.description = description;
        this.instruction = instruction;
        this.altitudeStart = altitudeStart;
        this.altitudeEnd = altitudeEnd;
        this.start = start;
        this.end = end;
    }

    public Integer getAltitudeEnd() {
        return altitudeEnd;
    }

    public Integer getAltitudeStart() {
        return altitudeStart;
    }

    public String getDescription() {
        return description;
    }

    public String getEvent() {
        return event;
    }

    public String getHeadline() {
        return headline;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getPoints() {
        return points;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getText() {
        return text;
    }

    public long getValidFrom() {
        return start;
    }

    public long getValidTo() {
        return end;
    }

    public int getWarnLevel() {
        return level;
    }

    /**
     * Level 1 takes priority over type and gives 3.5. Otherwise heat gives 1.5 and UV gives 1.4
     * whatever their level, and every other type uses its level. For example, level 3 heat gives
     * 1.5, level 1 UV gives 3.5, and level 2 of type 2 gives 2.0.
     */
    public float getWarnLevelWeight() {
        if (level == 1) return 3.5f;
        if (type == TYPE_HITZE) return 1.5f;
        if (type == TYPE_UV) return 1.4f;
        return level;
    }

    public int getWarnType() {
        return type;
    }

    public boolean isBn() {
        return bn;
    }

    /**
     * Uses the same level-1 test as the weight rule.
     */
    public boolean isVorabWarnung() {
        return level == 1;
    }
}
