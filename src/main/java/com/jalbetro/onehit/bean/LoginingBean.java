package com.jalbetro.onehit.bean;

/**
 * How the user last logged in: loginType "2" phone and MD5 password, "3"/"4"/"5" WeChat/QQ/Weibo
 * uid; loginStatus "1" logged in, "0" not.
 */
public class LoginingBean {
    private String loginType;
    private String account;
    private String md5Password;
    private String loginStatus;
    private String uid;

    public LoginingBean(String loginType, String account, String md5Password, String loginStatus, String uid) {
        this.loginType = loginType;
        this.account = account;
        this.md5Password = md5Password;
        this.loginStatus = loginStatus;
        this.uid = uid;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }
}
