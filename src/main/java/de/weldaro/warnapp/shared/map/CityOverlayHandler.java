/*
 * City label overlay API with one JNI implementation, CppProxy, that passes each call to the
 * native object along with its handle. initLabels hands over a MetadataDatabase, and setLabels
 * hands over a list of CityLabelDesc without copying it. The native object is released at most
 * once, either by an explicit destroy or when the proxy is finalized.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CityOverlayHandler {
    public abstract void initLabels(MetadataDatabase metadataDatabase);

    public abstract void setLabels(ArrayList<CityLabelDesc> arrayList);

    private static final class CppProxy extends CityOverlayHandler {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long j);

        private native void native_initLabels(long j, MetadataDatabase metadataDatabase);

        private native void native_setLabels(long j, ArrayList<CityLabelDesc> arrayList);

        /**
         * A zero handle is rejected with a RuntimeException, so every constructed proxy refers to
         * a native object.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet makes the release run once, whether it is triggered here, by finalize, or by
         * both.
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

        public void initLabels(MetadataDatabase metadataDb) {
            native_initLabels(this.nativeRef, metadataDb);
        }

        /**
         * The list goes to native code as passed; the Java side does not check for a null or empty
         * list.
         */
        public void setLabels(ArrayList<CityLabelDesc> labels) {
            native_setLabels(this.nativeRef, labels);
        }
    }
}
