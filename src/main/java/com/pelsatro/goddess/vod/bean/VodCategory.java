package com.pelsatro.goddess.vod.bean;

import java.io.Serializable;

/** An entry of the VOD home's menu: a film category (path on the server) or a fixed entry. */
public class VodCategory implements Serializable {
    private String title;
    private String type;
    private String path;
    private int icon;
    private int color;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
