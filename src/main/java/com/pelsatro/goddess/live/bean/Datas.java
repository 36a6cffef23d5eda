package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** The answer to a recharge: dataCode "0" on success, 14xx when refused. */
public class Datas implements Serializable {
    private String dataCode;

    public Datas(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataCode() { return dataCode; }
}
