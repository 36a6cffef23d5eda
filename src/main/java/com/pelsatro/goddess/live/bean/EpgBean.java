package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** The answer to a channel request: code 2000 on success, poition the channel id asked for. */
public class EpgBean implements Serializable {
    private int code;
    private int poition;
    private EpgListBean list;

    public EpgBean(int code, int poition, EpgListBean list) {
        this.code = code;
        this.poition = poition;
        this.list = list;
    }

    public int getCode() { return code; }
    public int getPoition() { return poition; }
    public EpgListBean getList() { return list; }
}
