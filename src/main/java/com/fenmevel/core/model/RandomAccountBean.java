package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * Serializable, read-only username and password pair, with no setters or constructor arguments.
 */
public class RandomAccountBean implements Serializable {
    private static final long serialVersionUID = 7649861121149162868L;
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
