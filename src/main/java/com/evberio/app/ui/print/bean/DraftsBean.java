/*
 * Holds one saved draft record with its id, type, index, driver type, data string, creation time
 * and picture references. Pictures arrive as a single comma-separated pic string, and getPicList
 * turns that string into a list when it is asked for.
 */
package com.evberio.app.ui.print.bean;

import com.core.util.ObjectUtils;
import com.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraftsBean {

    private String id;
    private int type;
    private int index;
    private int driverType;
    private String data;
    private String pic;
    private String createTime;
    private List<String> picList;

    public String getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public int getDriverType() {
        return driverType;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getPic() {
        return pic;
    }

    public List<String> getPicList() {
        // Builds the list only while picList is empty. A list set through setPicList, or one built
        // earlier, is returned as is, so a later setPic does not change a non-empty list.
        if(ObjectUtils.isEmpty(picList) ){
            picList = new ArrayList<>();
            if(StringUtils.isNotEmpty(pic)){
                // For example, pic "a.png,b.png" yields ["a.png", "b.png"]. An empty or null pic
                // leaves an empty list, which is built again on the next call.
                String[] array = pic.split(",");
                picList.addAll(Arrays.asList(array));
            }
        }
        return picList;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDriverType(int driver_type) {
        this.driverType = driver_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
