/*
 * Each method maps one login or registration call to a named URL from AppConfig and sends it
 * through AbsRequest's get or post. The caller's params, Handler and message code are passed along
 * unchanged, and AgainLoginActivity matches those codes against msg.what. The class is a lazily
 * created singleton reached through a holder class. readResolve stops deserialization from
 * producing a second instance.
 */
package com.jalbetro.onehit.main.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.io.Serializable;
import java.util.Map;

/**
 * 登录注册的请求
 */

public class LoginRegisterRequest extends AbsRequest implements Serializable {


    public static LoginRegisterRequest getInstance(){
        return SingletonHolder.INSTANCE;
    }
    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization makes that creation thread safe.
     */
    private static class SingletonHolder{
        static final LoginRegisterRequest INSTANCE = new LoginRegisterRequest();
    }

    private LoginRegisterRequest(){
    }
     /**
      * Java serialization calls this after reading an object, so returning the singleton discards
      * the deserialized copy.
      */
     private Object readResolve(){
        return getInstance();
     }


    public void checkUserExist(Map<String , String> params, Handler handler, int msgCode){
        String url = AppConfig.getUrlByName("check_user_is_exist");
        super.get(url,params,handler,msgCode);
    }

    public void checkEmailExist(Map<String , String> params, Handler handler, int msgCode){
        String url = AppConfig.getUrlByName("check_email_is_exist");
        super.get(url,params,handler,msgCode);
    }


    /**
     * The phone verification code is requested by POST, while the email variant below uses GET.
     */
    public void getVarifyCode(Map<String , String> params, Handler handler, int msgCode){
        String url = AppConfig.getUrlByName("register_varify_code");
        super.post(url,params,handler,msgCode);
    }

    public void getEmailVarifyCode(Map<String , String> params, Handler handler, int msgCode){
        String url = AppConfig.getUrlByName("register_email_varify_code");
        super.get(url,params,handler,msgCode);
    }

    public void checkVarifyCode(Map<String , String> params, Handler handler, int msgCode){
        String url = AppConfig.getUrlByName("check_register_varify_code");
        super.post(url,params,handler,msgCode);
    }
    public void checkEmailVarifyCode(Map<String , String> params, Handler handler, int msgCode){
        String url = AppConfig.getUrlByName("check_register_email_varify_code");
        super.post(url,params,handler,msgCode);
    }

    public void upLoadRegisterDetail(Map<String , String> params, Handler handler, int msgCode){
        String url = AppConfig.getUrlByName("upload_register_detail");
        super.post(url,params,handler,msgCode);
    }


    /**
     * Uniqueness and existence checks go out as GET requests; the code-check, registration,
     * password and login calls use POST.
     */
    public void checkUsernameUnique(Map<String, String> params, Handler handler, int msgCode) {
        String url = AppConfig.getUrlByName("checkUnique");
        super.get(url, params, handler, msgCode);
    }

        public void changePassword(Map<String, String> params, Handler handler, int msgCode) {
        String url = AppConfig.getUrlByName("change_password");
        super.post(url, params, handler, msgCode);

    }

    /**
     * 登录
     *
     * @param params
     * @param handler
     * @param msgCode
     */
    public void onehitLogin(Map<String, String> params, Handler handler, int msgCode) {
        // AgainLoginActivity fills params with userName and the MD5 hash of the password under
        // passWord.
        String url = AppConfig.getUrlByName("login");
        super.post(url, params, handler, msgCode);
    }

    //社交登录
    public void socialLogin(Map<String, String> params, Handler handler, int msgCode) {
        // Called with openid and type; AgainLoginActivity treats any reply code other than 1 as a
        // cue to call socialRegister.
        String url = AppConfig.getUrlByName("socialLogin");
        super.post(url, params, handler, msgCode);
    }

    //社交注册
    public void socialRegister(Map<String, String> params, Handler handler, int msgCode) {
        String url = AppConfig.getUrlByName("socialRegister");
        super.post(url, params, handler, msgCode);
    }
}
