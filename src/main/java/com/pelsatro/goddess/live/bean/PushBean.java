package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The pushed messages handed to a screen; code 2000 marks a valid push. */
public class PushBean implements Serializable {
    private int code;
    private List<MsgTypeBean> msglits = new ArrayList<>();

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<MsgTypeBean> getMsglits() { return msglits; }
    public void setMsglits(List<MsgTypeBean> msglits) { this.msglits = msglits; }
}
