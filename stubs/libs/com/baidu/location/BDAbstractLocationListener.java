/*
 * Stand-in for the Baidu location SDK (not on Maven Central). Plain stand-in: the listener base
 * class of the newer SDK.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
