/*
 * Stand-in for the Baidu location SDK (not on Maven Central). Plain stand-in: the request
 * options, kept but not needed for the one fixed position LocationClient reports.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    private String mCoorType = "gcj02";
    private int mScanSpan;
    private boolean mOpenGps;
    private boolean mIsNeedAddress;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}
