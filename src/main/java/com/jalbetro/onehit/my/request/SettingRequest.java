package com.jalbetro.onehit.my.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

/**
 * Every call here sends by POST except getVerifyCodeByMail and checkPhoneExist, which use GET. The
 * handler and msg pass straight through to AbsRequest.
 */
public class SettingRequest extends AbsRequest {

    private static final String TAG = "RegistRequest";
    /**
     * Eager singleton created at class load; every caller shares this instance.
     */
    private static SettingRequest instance = new SettingRequest();

    public static SettingRequest getInstance(){
        return instance;
    }

    private SettingRequest(){
    }

    /**
     * 判断手机号是否存在,并发送验证码
     */
    public void getVerifyCodeByPhone(Map<String, String> params, Handler handler, int msg){
        // One POST covers both the existence check and the sending of the code, as the method doc
        // describes.
        String url = AppConfig.getUrlByName("getVerifyCodeByPhone");

        super.post(url, params, handler, msg);
    }

    /**
     * 换绑新手机(校验手机号和验证码)
     */
    public void changePhone(Map<String, String> params, Handler handler, int msg){
        // Checks the new phone together with its code in one POST.
        String url = AppConfig.getUrlByName("changePhone");

        super.post(url, params, handler, msg);
    }

    /**
     * 修改手机号和密码
     * @param params
     * @param handler
     * @param msg
     */
    public void updatePhoneAndPassword(Map<String, String> params, Handler handler, int msg){
        String url = AppConfig.getUrlByName("updatePhoneAndPassWord");

        super.post(url, params, handler, msg);
    }

    /**
     * 验证手机和验证码 是否正确
     * @param params
     * @param handler
     * @param msg
     */
    public void checkVerifyCodeWithPhone(Map<String, String> params, Handler handler, int msg){
        // Checks only the phone and code pair; changing the number is a separate call.
        String url = AppConfig.getUrlByName("checkVerifyCodeWithPhone");

        super.post(url, params, handler, msg);
    }

    /**
     * 验证手机和密码 是否正确
     * @param params
     * @param handler
     * @param msg
     */
    public void checkPwdWithPhone(Map<String, String> params, Handler handler, int msg){
        String url = AppConfig.getUrlByName("checkPwdWithPhone");

        super.post(url, params, handler, msg);
    }

    /**
     * 获取邮箱验证码
     * @param params
     * @param handler
     * @param msg
     */
    public void getVerifyCodeByMail(Map<String, String> params, Handler handler, int msg){
        // Unlike the phone code request, the mail code is fetched by GET.
        String url = AppConfig.getUrlByName("getVerifyCodeByMail");

        super.get(url, params, handler, msg);
    }

    /**
     * 验证邮箱和验证码 是否正确
     * @param params
     * @param handler
     * @param msg
     */
    public void checkVerifyCodeWithMail(Map<String, String> params, Handler handler, int msg){
        String url = AppConfig.getUrlByName("checkVerifyCodeWithMail");

        super.post(url, params, handler, msg);
    }

    /**
     * 修改个人资料
     * @param params
     * @param handler
     * @param msg
     */
    public void updateUserInfo(Map<String, String> params, Handler handler, int msg){
        // Profile edits go to the updateUserInfo URL name.
        String url = AppConfig.getUrlByName("updateUserInfo");

        super.post(url, params, handler, msg);
    }

    /**
     * 修改用户头像
     * @param params
     * @param handler
     * @param msg
     */
    public void modifyUserAvatar(Map<String, String> params, Handler handler, int msg){
        String url = AppConfig.getUrlByName("modifyUserAvatar");

        super.post(url, params, handler, msg);
    }

    /**
     * 修改密码
     * @param params
     * @param handler
     * @param msg
     */
    public void updatePwd(Map<String, String> params, Handler handler, int msg){
        // Resolves the changePwd URL name, not one named after the method.
        String url = AppConfig.getUrlByName("changePwd");
        super.post(url, params, handler, msg);
    }

    /**
     * 修改手机号
     * @param params
     * @param handler
     * @param msg
     */
    public void updateUserPhone(Map<String, String> params, Handler handler, int msg){
        // Shares the updateUserInfo URL name with updateUserInfo, so only the params make this a
        // phone change.
        String url = AppConfig.getUrlByName("updateUserInfo");
        super.post(url, params, handler, msg);
    }

    /**
     * 判断用户是否存在
     * @param params
     * @param handler
     * @param msg
     */
    public void checkPhoneExist(Map<String, String> params, Handler handler, int msg){
        // Existence check by GET through check_user_is_exist.
        String url = AppConfig.getUrlByName("check_user_is_exist");
        super.get(url, params, handler, msg);
    }

    /**
     * 消息推送（推送设置）
     * @param params
     * @param handler
     * @param msg
     */
    public void setMessagePush(Map<String, String> params, Handler handler, int msg){
        // Push settings are saved by POST through the infoPush URL name.
        String url = AppConfig.getUrlByName("infoPush"); // api
        super.post(url, params, handler, msg);
    }

    /**
     * 退出登录
     * @param params
     * @param handler
     * @param msg
     */
    public void logout(Map<String, String> params, Handler handler, int msg){
        String url = AppConfig.getUrlByName("logout"); // api
        super.post(url, params, handler, msg);
    }

    /**
     * 绑定账号
     * @param params
     * @param handler
     * @param msg
     */
    public void bindAccount(Map<String, String> params, Handler handler, int msg){
        // Binding and unbinding use the separate names bundling and unbundling, both by POST.
        String url = AppConfig.getUrlByName("bundling"); // api
        super.post(url, params, handler, msg);
    }

    /**
     * 解除绑定
     * @param params
     * @param handler
     * @param msg
     */
    public void unbundling(Map<String, String> params, Handler handler, int msg){
        String url = AppConfig.getUrlByName("unbundling"); // api
        super.post(url, params, handler, msg);
    }



}
