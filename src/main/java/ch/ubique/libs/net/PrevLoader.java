package ch.ubique.libs.net;

import java.io.IOException;

/**
 * A loader that can supply a previous (e.g. cached) result before the full load.
 */
public interface PrevLoader<T> {

	T loadPreResult() throws IOException;

}
