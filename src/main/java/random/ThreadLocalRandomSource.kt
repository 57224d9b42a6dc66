/*
 * Supplies the calling thread's ThreadLocalRandom as the Random for PlatformRandom.
 */
package random

import platform.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : PlatformRandom() {
    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
