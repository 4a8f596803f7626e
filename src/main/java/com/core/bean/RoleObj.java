package com.core.bean;

/**
 * The user's role (identity) as the server keeps it.
 */
public class RoleObj {
    private int id;
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
