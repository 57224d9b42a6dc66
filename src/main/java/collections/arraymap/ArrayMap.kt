package collections.arraymap

import java.util.ConcurrentModificationException

private const val BASE_SIZE = 4

/**
 * ArrayMap is a generic key->value mapping data structure that is
 * designed to be more memory efficient than a traditional [HashMap].
 *
 * <p>It keeps its mappings in an array data structure -- an integer
 * array of hash codes for each item, and an Object array of the key/value
 * pairs.  This allows it to avoid having to create an extra object for
 * every entry put in to the map, and it also tries to control the growth of
 * the size of these arrays more aggressively (since growing them only requires
 * copying the entries in the array, not rebuilding a hash map).
 *
 * <p>Note that this implementation is not intended to be appropriate for
 * data structures
 * that may contain large numbers of items, since lookups require a binary
 * search and adds require inserting entries in the array.</p>
 *
 * @param <K> Key Type
 * @param <V> Value Type
 */
class ArrayMap<K, V> {
    /**
     * Sorted ascending over the first size entries; entry i keeps its key at array[2i] and its
     * value at array[2i+1].
     */
    private var hashes: IntArray // hashes currently used for binary search

    private var array: Array<Any?> // data

    private var size = 0 // number of mappings, not the length of array

    //region Construction
    /**
     * Create a new empty ArrayMap.  The default capacity of an array map is 0, and
     * will grow once items are added to it.
     */
    constructor() {
        this.hashes = EMPTY_INTS
        this.array = EMPTY_OBJECTS
        this.size = 0
    }

    /**
     * Create a new ArrayMap with a given initial capacity.
     *
     */
    constructor(capacity: Int) {
        if (capacity == 0) {
            this.hashes = EMPTY_INTS
            this.array = EMPTY_OBJECTS
        } else {
            this.hashes = IntArray(capacity)
            // Two slots per entry: one key and one value.
            this.array = arrayOfNulls(capacity shl 1)
        }
        this.size = 0
    }
    //endregion

    /**
     * Returns whether the map contains the specified key.
     *
     * @param key key whose presence in the map is to be tested.
     */
    fun containsKey(key: K): Boolean = indexOf(key) >= 0

    /**
     * Base implementation of [java.util.Map.get].
     *
     * @param key The key to search for.
     * @return Returns the value mapped to the key, or null if it is not found.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun get(key: K): V? {
        val index = indexOf(key)
        return if (index >= 0) (array[(index shl 1) + 1] as V) else null
    }

    /**
     * Returns the index of the key with the given hash, or the inverted insertion point if it is not found.
     */
    protected fun indexOf(key: Any, hash: Int): Int {
        // -1 is the inverse of insertion point 0.
        if (size == 0) {
            return -1
        }
        val index = hashes.binarySearch(size, hash)

        // if the exact key was not found return the Inverted insertion point
        if (index < 0) {
            return index
        }

        // if the found key matches the search key return it
        if (key == array[index shl 1]) {
            return index
        }

        // search left and right neighbours for matching key
        // search right
        var end = index + 1
        while (end < size && hashes[end] == hash) {
            if (key == array[end shl 1]) {
                return end
            }
            end += 1
        }
        // search left
        var i = index - 1
        while (i >= 0 && hashes[i] == hash) {
            if (key == array[i shl 1]) {
                return i
            }
            i -= 1
        }
        // Inserting after the last equal-hash entry keeps the run contiguous and the order sorted.
        return end.inv()
    }

    /**
     * Returns the index of a key in the map.
     *
     * @param key The key to search for.
     * @return Returns the index of the key if it exists, else a negative integer.
     */
    fun indexOf(key: Any?): Int = if (key == null) indexOfNull() else indexOf(key, key.hashCode())


    /** Same as indexOf(), but searched for a null key.  */
    protected fun indexOfNull(): Int {
        if (size == 0) {
            return -1
        }
        // Null keys are stored with hash 0, so they share a run with keys whose hashCode is 0.
        val index = hashes.binarySearch(size, 0)

        // if the exact key was not found return the Inverted insertion point
        if (index < 0) {
            return index
        }

        // if the found key matches the search key return it
        if (array[index shl 1] == null) {
            return index
        }

        // search left and right neighbours for matching key
        // search right
        var end = index + 1
        while (end < size && hashes[end] == 0) {
            if (array[end shl 1] == null) {
                return end
            }
            end += 1
        }
        // search left
        var i = index - 1
        while (i >= 0 && hashes[i] == 0) {
            if (array[i shl 1] == null) {
                return i
            }
            i -= 1
        }
        return end.inv()
    }

    /**
     * This implementation returns false if the object is not a map, or
     * if the maps have different sizes. Otherwise, for each key in this map,
     * values of both maps are compared. If the values for any key are not
     * equal, the method returns false, otherwise it returns true.
     */
    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        try {
            if (other is ArrayMap<*, *>) {
                val map = other as ArrayMap<Any?, Any?>
                if (size != map.size) {
                    return false
                }

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = map.get(key)
                    // A null value must be told apart from a missing key, so containsKey is
                    // checked as well.
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }

                return true
            }
            if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }

                return true
            }
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }

        return false
    }

    fun isEmpty(): Boolean = size <= 0

    /**
     * index must be in 0 until size.
     */
    @Suppress("UNCHECKED_CAST")
    fun keyAt(index: Int): K = array[index shl 1] as K

    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): V = array[(index shl 1) + 1] as V


    @Suppress("UNCHECKED_CAST")
    fun put(key: K, value: V): V? {
        val osize = size
        val hash: Int
        var index: Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOf(key, hash)
        }
        if (index >= 0) {
            // Converts the entry index to its value slot.
            index = (index shl 1) + 1
            val old = array[index]
            array[index] = value
            return old as V
        }

        // Turns the inverted result back into the insertion point.
        index = index.inv()
        if (osize >= hashes.size) {
            /*
             Grow the arrays when they are full:
             if (oldsize >= 8) make oldsize + oldsize/2
             if (oldsize >= 4) make 8
             otherwise make 4
              */

            val n: Int =
                if (osize >= (BASE_SIZE shl 1)) {
                    // Grows by half: 8 becomes 12 and 12 becomes 18; sizes 4 to 7 become 8, and
                    // smaller ones become 4.
                    osize + (osize shr 1)
                } else if (osize >= BASE_SIZE) {
                    BASE_SIZE shl 1
                } else {
                    BASE_SIZE
                }

            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)

            // A size change during the copy means the map was modified concurrently.
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }

        if (index < osize) {
            // Shifts the entries after the insertion point one place right to open a slot.
            hashes.copyInto(hashes, index + 1, index, osize)
            array.copyInto(array, (index + 1) shl 1, index shl 1, size shl 1)
        }

        // Re-checks the size and the capacity before writing, so a concurrent change is reported
        // instead of corrupting the arrays.
        if (osize == size && index < hashes.size) {
            hashes[index] = hash
            array[index shl 1] = key
            array[(index shl 1) + 1] = value
            size++
            return null
        }

        throw ConcurrentModificationException()
    }

    override fun hashCode(): Int {
        var result = 0
        var i = 0
        var v = 1
        while (i < size) {
            val value = array[v]
            val hash = hashes[i]
            // Each entry contributes the key hash xor the value hash, and the sum does not depend
            // on order, matching the java.util.Map contract.
            result += (value?.hashCode() ?: 0) xor hash
            i++
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }
        // Starting capacity assumes about 28 characters per entry.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // The map is printed as a placeholder where it contains itself, which avoids endless
            // recursion.
            if (key !== this) buffer.append(key) else buffer.append("(this Map)")
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) buffer.append(value) else buffer.append("(this Map)")
        }
        buffer.append('}')
        return buffer.toString()
    }
}
