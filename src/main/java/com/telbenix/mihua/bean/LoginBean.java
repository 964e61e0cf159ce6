package com.telbenix.mihua.bean;

/**
 * The account stored after a login, registration or VIP purchase. vipTime is in epoch seconds.
 */
public class LoginBean {
    private String email;
    private String pwd;
    private String nick;
    private long vipTime;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getVipTime() {
        return vipTime;
    }

    public void setVipTime(long vipTime) {
        this.vipTime = vipTime;
    }
}
