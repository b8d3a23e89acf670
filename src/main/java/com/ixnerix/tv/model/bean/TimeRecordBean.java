package com.ixnerix.tv.model.bean;

/** One row of the history and favourites time filter (今天 / 一周内 / 更早); not read from JSON. */
public class TimeRecordBean {

    private String name;
    private boolean selected;

    public TimeRecordBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
