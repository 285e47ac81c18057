package com.jalbetro.onehit.bean;

/**
 * A contact sent to the server and the server's answer for it (Gson). userId is empty for a phone that has no account; status "1" or empty means not followed.
 */
public class PersonBean {
    private String phone;
    private String name;
    private String userId;
    private String picture;
    private String status;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getPicture() {
        return picture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
