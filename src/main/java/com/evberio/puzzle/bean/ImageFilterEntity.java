/*
 * Describes one image filter: a name, a position, a type string, a FilterRunnable and a
 * FilterThumbnailRunnable. All five are set through the constructor and can be replaced by
 * setters. Equality and hashing depend on the name alone, so two entities with the same name but
 * different runnables compare equal.
 */
package com.evberio.puzzle.bean;

public class ImageFilterEntity {
    private String name;
    private int position;
    private String type;
    private FilterRunnable runnable;
    private FilterThumbnailRunnable thumbnailRunnable;

    public ImageFilterEntity(String name, int position, String type, FilterRunnable runnable, FilterThumbnailRunnable thumbnailRunnable) {
        this.name = name;
        this.position = position;
        this.type = type;
        this.runnable = runnable;
        this.thumbnailRunnable = thumbnailRunnable;
    }

    /**
     * Compares names only and ignores position, type and both runnables. An entity kept in a hash
     * set or used as a map key must therefore not change its name while stored, or it can no
     * longer be found.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageFilterEntity that = (ImageFilterEntity) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public FilterRunnable getRunnable() {
        return runnable;
    }

    public FilterThumbnailRunnable getThumbnailRunnable() {
        return thumbnailRunnable;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRunnable(FilterRunnable runnable) {
        this.runnable = runnable;
    }

    public void setThumbnailRunnable(FilterThumbnailRunnable thumbnailRunnable) {
        this.thumbnailRunnable = thumbnailRunnable;
    }

    public void setType(String type) {
        this.type = type;
    }
}
