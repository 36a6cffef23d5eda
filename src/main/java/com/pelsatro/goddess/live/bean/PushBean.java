package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The pushed messages handed to a screen; code 2000 marks a valid push. */
public class PushBean implements Serializable {
    private int code;
    private List<MsgTypeBean> msglits = new ArrayList<>();
    private List<VerlitsBean> verlits = new ArrayList<>();

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<MsgTypeBean> getMsglits() { return msglits; }
    public void setMsglits(List<MsgTypeBean> msglits) { this.msglits = msglits; }
    /** Published versions of the app, newest first. */
    public List<VerlitsBean> getVerlits() { return verlits; }
    public void setVerlits(List<VerlitsBean> verlits) { this.verlits = verlits; }
}
