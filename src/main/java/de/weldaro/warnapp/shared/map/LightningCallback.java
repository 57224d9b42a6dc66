package de.weldaro.warnapp.shared.map;

public abstract class LightningCallback {
    public abstract TextureHolder getIcon();
}
