/*
 * Downloads the request's response body into the destination file. It writes to a sibling ".part"
 * file first and then renames that file over the destination. A static lock registry, keyed by the
 * temporary file's absolute path, serializes loaders that target the same path. The method returns
 * null, so callers read the file themselves.
 */
package ch.ubique.libs.net;

import org.apache.http.client.methods.HttpUriRequest;
import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.util.ResourceAccessSynchronization;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;

public class FileLoader<T> extends HttpLoader<T> {

	// Locks per temporary file, so that only one loader writes to the same file at a time
	private static final ResourceAccessSynchronization fileAccessLock = new ResourceAccessSynchronization();

	private File destinationFile;

	public FileLoader(final HttpUriRequest httpRequest, final File destinationFile) {
		super(httpRequest);
		this.destinationFile = destinationFile;
	}

	protected void setDestinationFile(File destinationFile) {
		this.destinationFile = destinationFile;
	}

	public File getDestinationFile() {
		return this.destinationFile;
	}

	@Override
	public T load() throws CancelledException, IOException {
		// Make sure the destination directories exist
		this.destinationFile.getParentFile().mkdirs();

		// create tmp file
		File tmpFile = new File(destinationFile.getAbsolutePath() + ".part");

		FileOutputStream fos = null;

		Lock lock = fileAccessLock.getLock(tmpFile.getAbsolutePath());
		lock.lock();
		try {
			fos = new FileOutputStream(tmpFile);
			loadToOutputStream(fos);
			// The old destination is deleted first because File.renameTo may fail when the target
			// exists on some platforms. A failed rename is reported as an IOException.
			this.destinationFile.delete();
			if (!tmpFile.renameTo(this.destinationFile)) {
				throw new IOException("Could not rename " + tmpFile.getAbsolutePath() + " to "
						+ this.destinationFile.getAbsolutePath());
			}
		} catch (IOException ioe) {
			// The half-written ".part" file is removed before the exception is rethrown.
			tmpFile.delete();
			throw ioe;
		} catch (CancelledException ce) {
			tmpFile.delete();
			throw ce;
		} finally {
			if (fos != null) {
				fos.close();
			}
			// The lock is released only after the stream is closed, so the next loader for this
			// path starts after the writes are finished.
			lock.unlock();
		}

		return null;
	}
}
