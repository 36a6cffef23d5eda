/*
 * Plain mutable holder of a channel's place in the lists: group index and id, page, position and
 * number. Every field starts at 0 and changes only through its setter, so an unset Page points at
 * the first group, page and row.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** Where a channel stands in the lists: its group (index and id), page of ten and position. */
public class Page implements Serializable {
    private int page;
    private int position;
    private int columnArraryId;
    private int columnid;
    private int number;

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getColumnArraryId() { return columnArraryId; }
    public void setColumnArraryId(int columnArraryId) { this.columnArraryId = columnArraryId; }
    public int getColumnid() { return columnid; }
    public void setColumnid(int columnid) { this.columnid = columnid; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
}
