// Host gap of Robolectric (test class path only): android-all 15 lacks this hidden framework
// interface, which Fresco's classes refer to.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
