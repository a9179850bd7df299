/*
 * Holds a login or renew answer in plain fields with getters and setters and no logic. The field
 * names keep the server's snake_case keys.
 */
package com.miveren.qixin.service.network.model;

/**
 * The session a login or renew hands back: the login token and the user it belongs to.
 */
public class AuthResponse {
    private String token;
    private String user_id;
    private String login_id;
    private String name;
    /**
     * A primitive long, so an answer without expire_time leaves it at 0.
     */
    private long expire_time;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }
}
