package com.pelsatro.goddess.publics.entity;

/** What a group or guide request is made with: the device's token. */
public class GroupCode {
    private final String code;

    public GroupCode(String code) {
        this.code = code;
    }

    public String getCode() { return code; }
}
