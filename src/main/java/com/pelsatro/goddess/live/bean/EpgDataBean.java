/*
 * An immutable guide row of a name and two time strings, all set in the constructor; catch-up
 * fills name with a recording's title and startTime with its start time, and leaves endTime null.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** One programme of a channel's guide; times are "yyyy-MM-dd HH:mm:ss". */
public class EpgDataBean implements Serializable {
    private String name;
    private String startTime;
    private String endTime;

    public EpgDataBean(String name, String startTime, String endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() { return name; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
}
