/*
 * Stand-in for the Baidu location SDK (not on Maven Central). Plain stand-in: the listener
 * LocationClient reports to.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
