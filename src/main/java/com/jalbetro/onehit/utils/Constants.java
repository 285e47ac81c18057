/*
 * Shared integer codes and permission names: post layout types, message or request codes, and
 * permission strings that alias the Android Manifest constants. Values repeat across groups; for
 * example, CALL_PHONE and DEL_LAUD are both 3, and LOCATION and GET_ACTIVE_DETAIL_BY_ID are both
 * 6. A code is therefore only distinct among the codes it is compared with.
 */
package com.jalbetro.onehit.utils;

import android.Manifest;

public interface Constants {
	/**
	 * Post layout types are numbered 1 to 4.
	 */
	int POST_DYNAMIC_BIG = 1;//带菜谱大图的动态
	int POST_DYNAMIC_HALF = 2;//带菜谱半图的动态
	int POST_HALF_NO_DES = 3;//半屏图文的动态
	int POST_DYNAMIC_NO_PIC = 4;//文字动态
	String PERMISSION_READ_CONTACTS = Manifest.permission.READ_CONTACTS;
	String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
	String PERMISSION_CAMERA = Manifest.permission.CAMERA;
	String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
	String PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
	int GET_DYNAMIC_DETAIL = 0;//刷新动态详情
	int DELETE_DYNAMIC = 1;//删除动态
	int READ_EXTERNAL_STORAGE = 2;//读sd卡
	int WRITE_EXTERNAL_STORAGE = 1;//写sd卡
	int CALL_PHONE = 3;//拨打电话
	int CAMERA = 4;//使用相机权限
	int DEL_LAUD = 3;
	int LIKE = 4;
	int DEL_DYNAMIC_COMMENT = 5;//删除评论
	int REPLY = 2;
	int GET_ACTIVE_DETAIL_BY_ID = 6;//通过id跳转活动详情 ID:id
	int GET_ACTIVE_DETAIL_BY_NAME = 7;//通过名称跳转活动详情 name:名称
	int GET_RECOMMEND = 8;//活动页详情,名称推荐
    int DISCOVERY_GET_TIMELINE_LIST = 9;
    int SEND_POST = 10;              //刷新菜谱
    int DYNAMIC_LIST_GET_TIMELINE_LIST = 11;               //轮播条跳转列表刷新
    int PHOTO_WALL_GET_TIMELINE_LIST = 12;          //照片墙跳转列表刷新
    int POST_UPLOAD_PIC_SUCCESS = 13;          //绑定评论上传图片成功
    int FOCUS_GET_TIMELINE_LIST = 14;           //关注动态列表刷新
    int FOCUS_SEND_LIKE = 15;                      //关注动态列表点赞
    int TIMELINE_SEND_LIKE = 16;                     //菜谱详情点赞
    int GET_PROFILE = 17;                            //获取用户信息
    int OTHER_USER_DYNAMIC_LIST = 18;           //显示他人发布的动态列表
    int OTHER_USER_PHOTO_WALL = 19;            //显示他人菜谱
    int DYNAMIC_DETAIL = 20;
    int TIMELINE_SEND_DEL_LIKE = 21;
    int LOCATION = 6;
    /**
     * This is a double, so expressions that use it are computed in floating point.
     */
    double MAX_WIDTH = 640;//上传图片最大宽度
    /**
     * 0x1000 is 4096, far above every other int code here, which run from 0 to 21.
     */
    int UPDATE_USER_INFO = 0x1000;
    int READ_CONTACTS = 7;
}
