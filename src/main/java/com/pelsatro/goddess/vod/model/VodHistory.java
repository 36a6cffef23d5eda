/*
 * Serializable record of a film's viewing state, which VodDbHelper gets back from HistoryDao by
 * film name. The episode list starts empty rather than null. Current episode, episode name, index,
 * duration and position are independent fields, and nothing here keeps them consistent, so whoever
 * writes one must update the others.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What was watched of a film: its episodes, the current one and where playback stood (ms). */
public class VodHistory implements Serializable {
    private String title;
    /**
     * A fresh history has an empty list, though setEpisodes can still replace it with null.
     */
    private List<VodEpisode> episodes = new ArrayList<>();
    private VodEpisode currentEpisode;
    private String episodeName;
    private int index;
    private int duration;
    private int position;
    private String saveTime;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<VodEpisode> getEpisodes() { return episodes; }
    public void setEpisodes(List<VodEpisode> episodes) { this.episodes = episodes; }
    public VodEpisode getCurrentEpisode() { return currentEpisode; }
    public void setCurrentEpisode(VodEpisode currentEpisode) { this.currentEpisode = currentEpisode; }
    public String getEpisodeName() { return episodeName; }
    public void setEpisodeName(String episodeName) { this.episodeName = episodeName; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getSaveTime() { return saveTime; }
    public void setSaveTime(String saveTime) { this.saveTime = saveTime; }
}
