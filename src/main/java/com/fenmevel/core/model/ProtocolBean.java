package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * Serializable, read-only pair of protocol and privacy strings, with no setters or constructor
 * arguments.
 */
public class ProtocolBean implements Serializable {
    private static final long serialVersionUID = 8408571683665254151L;
    private String protocol;
    private String privacy;

    public String getProtocol() {
        return protocol;
    }

    public String getPrivacy() {
        return privacy;
    }
}
