/*
 * Hands out per-name locks backed by a shared map that pairs a ReentrantLock with a count of
 * threads holding or waiting for it. lock() creates the entry if needed and increments the count
 * under the map's monitor, then blocks on the lock outside that monitor. unlock() decrements the
 * count, drops the entry at zero and unlocks. Each getLock call returns a new handle, but handles
 * with the same name share one underlying lock while any thread uses it.
 */
package ch.ubique.libs.net.util;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A reentrant lock manager for arbitrary resources identified by a string
 * The interface is Lock; only lock() and unlock() are supported on the lock instances.
 * <br>
 * <br>
 * Usage:
 * <pre>
 * ResourceAccessSynchronization ras = new ResourceAccessSynchronization();
 *
 *
 * Lock lock = ras.getLock("some_special_resource");
 * lock.lock();
 * try {
 *     // handle protected resource
 * }
 * finally {
 *     lock.unlock();
 * }
 * </pre>
 */
public class ResourceAccessSynchronization {
    private final Map<String, Pair<Lock, AtomicInteger>> locks = new HashMap<String, Pair<Lock, AtomicInteger>>();

    private void aquire(String resource) {
        final Pair<Lock, AtomicInteger> lock;
        synchronized (locks) {
            if(!locks.containsKey(resource))
                locks.put(resource, new Pair<Lock, AtomicInteger>(new ReentrantLock(), new AtomicInteger(0)));
            lock = locks.get(resource);
            // Counting before blocking keeps the entry alive for waiters: if A holds a name and B
            // waits, the count is 2, A's release leaves 1, and B gets the same lock that A
            // released.
            lock.second.getAndIncrement();
        }
        // Locking outside the map monitor lets other names, and the holder's release, proceed
        // while this thread blocks.
        lock.first.lock();
    }

    private void release(String resource) {
        synchronized (locks) {
            if(!locks.containsKey(resource))
                throw new IllegalArgumentException("Releasing lock for unknown resource or released multiple times");
            final Pair<Lock, AtomicInteger> lock = locks.get(resource);
            if(lock.second.decrementAndGet() <= 0)
                locks.remove(resource);
            lock.first.unlock();
        }
    }

    public Lock getLock(String resource) {
        return new RasLock(resource);
    }

    private class RasLock implements Lock {
        private final String resource;

        private RasLock(String resource) {
            this.resource = resource;
        }

        @Override
        public void lock() {
            aquire(resource);
        }

        @Override
        public void lockInterruptibly() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Condition newCondition() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean tryLock() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean tryLock(long time, TimeUnit unit) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void unlock() {
            release(resource);
        }
    }
}
