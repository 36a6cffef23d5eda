package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** A pushed message: type 1 scrolls in the marquee, 0, 2 and 3 open a notice. */
public class MsgTypeBean implements Serializable {
    private int type;
    private String msg;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
