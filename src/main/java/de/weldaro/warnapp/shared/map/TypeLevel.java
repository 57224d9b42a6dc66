/*
 * Pairs an AnimationType with a WarningLevel as one mutable value. Both are plain references set
 * by the constructor or the setters. There is no equals or hashCode override, so two TypeLevel
 * objects with equal fields still count as different map keys.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class TypeLevel implements Serializable {
    protected AnimationType type;
    protected WarningLevel level;

    public TypeLevel(
            AnimationType type,
            WarningLevel level) {
        this.type = type;
        this.level = level;
    }

    public AnimationType getType() {
        return type;
    }

    public void setType(AnimationType p) {
        this.type = p;
    }

    public WarningLevel getLevel() {
        return level;
    }

    public void setLevel(WarningLevel p) {
        this.level = p;
    }

    @Override
    public String toString() {
        return "TypeLevel{" +
                "type=" + type +
                ",level=" + level +
                '}';
    }
}
