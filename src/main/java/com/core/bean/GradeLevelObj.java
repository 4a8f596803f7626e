package com.core.bean;

public class GradeLevelObj {
    private int id;
    /**
     * Defaults to an empty string, so getName is non-null unless setName(null) is called. The
     * default id 0 makes getSchoolName return null.
     */
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Maps the grade id to a school stage code: 1-6 "xx", 7-9 "cz", 10-12 "gz", otherwise null.
     */
    public String getSchoolName() {
        if (id >= 1 && id <= 6) {
            return "xx";
        } else if (id >= 7 && id <= 9) {
            return "cz";
        } else if (id >= 10 && id <= 12) {
            return "gz";
        }
        return null;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
