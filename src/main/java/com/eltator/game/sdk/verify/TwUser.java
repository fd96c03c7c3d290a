/*
 * Carries a user's id, name and token, which are set once through the constructor and only read
 * afterwards.
 */
package com.eltator.game.sdk.verify;

/**
 * The signed-in user the login result carries.
 */
public class TwUser {

    private String userID;
    private String username;
    private String token;

    /**
     * Stores the three values as given, without checks; nulls are accepted.
     */
    public TwUser(String userID, String username, String token) {
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
