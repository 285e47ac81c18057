/*
 * Stand-in for the Baidu location SDK (not on Maven Central). Plain stand-in: a position as
 * LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;

    private double mLatitude;
    private double mLongitude;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;
    private String mAddrStr;
    private int mLocType;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, String province, String city, String district,
               String street, int locType) {
        mLatitude = latitude;
        mLongitude = longitude;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mStreet = street;
        mAddrStr = province + district + street;
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public int getLocType() {
        return mLocType;
    }
}
