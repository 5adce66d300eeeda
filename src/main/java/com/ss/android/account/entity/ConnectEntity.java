package com.ss.android.account.entity;

/** A third-party platform connected to the signed-in account, as the account SDK reports it. */
public class ConnectEntity {
    public String platform;
    public boolean loggedIn;
    public String screenName;
    public String profileImageUrl;
}
