// Plain stand-in for com.mojang.serialization.DynamicOps (datafixerupper), written from this mod's calls.
package com.mojang.serialization;

/** How codecs build and read one serialized form T. */
public interface DynamicOps<T> {
    T createBoolean(boolean value);

    DataResult<Boolean> getBooleanValue(T input);

    T emptyMap();

    /** A copy of map with key set to value. */
    T set(T map, String key, T value);

    DataResult<T> get(T input, String key);
}
