/*
 * Fullscreen image overlay API whose JNI proxy forwards setImage, clearImage and setHidden to the
 * native object behind nativeRef. setHidden takes a flag separate from the image, so hiding the
 * overlay and clearing its image are distinct calls. The native side is freed once, by explicit
 * destroy or by finalization.
 */
package de.weldaro.warnapp.shared.map;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FullscreenImageOverlayHandler {
    public abstract void clearImage();

    public abstract void setHidden(boolean z);

    public abstract void setImage(TextureHolder textureHolder);

    private static final class CppProxy extends FullscreenImageOverlayHandler {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long j);

        private native void native_clearImage(long j);

        private native void native_setHidden(long j, boolean z);

        private native void native_setImage(long j, TextureHolder textureHolder);

        /**
         * Fails with a RuntimeException on a zero handle, so every proxy that exists wraps a
         * native object.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet lets only the first caller reach nativeDestroy; later calls, including the one
         * from finalize, do nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void setImage(TextureHolder texture) {
            native_setImage(this.nativeRef, texture);
        }

        public void clearImage() {
            native_clearImage(this.nativeRef);
        }

        public void setHidden(boolean hidden) {
            native_setHidden(this.nativeRef, hidden);
        }
    }
}
