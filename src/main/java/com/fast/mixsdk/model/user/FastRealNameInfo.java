/*
 * Records two three-state flags, adult status and certification, each unknown until set. getEntity
 * builds an instance from two booleans, mapping true to valid and false to invalid.
 */
package com.fast.mixsdk.model.user;

public class FastRealNameInfo {

    private StateCode adult;
    private StateCode certificated;

    public FastRealNameInfo() {
        adult = StateCode.unknown;
        certificated = StateCode.unknown;
    }

    /**
     * Never produces unknown; only the constructor or a setter leaves a field at unknown.
     */
    public static FastRealNameInfo getEntity(boolean adult, boolean certificated) {
        FastRealNameInfo entity = new FastRealNameInfo();
        entity.setAdult(adult ? StateCode.valid : StateCode.invalid);
        entity.setCertificated(certificated ? StateCode.valid : StateCode.invalid);
        return entity;
    }

    public StateCode getAdult() {
        return adult;
    }

    public StateCode getCertificated() {
        return certificated;
    }

    public void setAdult(StateCode adult) {
        this.adult = adult;
    }

    public void setCertificated(StateCode certificated) {
        this.certificated = certificated;
    }

    @Override
    public String toString() {
        return "MuYuanRealNameInfo" +
                "{" +
                "adult=" + adult +
                ", certificated=" + certificated +
                '}';
    }

    /**
     * The order of the constants fixes their ordinals: unknown 0, valid 1, invalid 2.
     */
    public enum StateCode {
        unknown, valid, invalid
    }
}
