/*
 * Describes a material item by id, name, type and subtype, with int flags for chosen and new. It
 * holds resource sets for a default layout and for A4, US Letter and A5 sizes, plus entity and
 * shadow image URLs. materialDto holds child materials of the same type, so items can form a tree.
 * Apart from isNew(), which turns the new flag into a boolean, every member is a plain getter or
 * setter.
 */
package com.core.bean;

import java.util.List;

public class MaterialBean {

    private String id;
    private String name;
    private int type;
    private int subType;
    private int isChoose;//是否已选
    private int isNew;//是否是新素材

    /**
     * Child items of the same class. This allows nesting, and the list may be null when not set.
     */
    private List<MaterialBean> materialDto;
    private MaterialResBean resDto;
    private MaterialResBean resDtoA4;//A4背景图
    /**
     * A resource set for another paper size, alongside resDto and resDtoA4. Nothing here picks
     * between the sets.
     */
    private MaterialResBean resDtoUsLetter;
    private MaterialResBean resDtoA5;
    private String iconUrlEntity;//实体背景图片Url
    private String iconUrlShadow;//实体下面的阴影图片Url

    /**
     * Returns the raw int. isNew() gives the boolean reading.
     */
    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getIconUrlEntity() {
        return iconUrlEntity;
    }

    public void setIconUrlEntity(String iconUrlEntity) {
        this.iconUrlEntity = iconUrlEntity;
    }

    public String getIconUrlShadow() {
        return iconUrlShadow;
    }

    public void setIconUrlShadow(String iconUrlShadow) {
        this.iconUrlShadow = iconUrlShadow;
    }

    public MaterialResBean getResDtoUsLetter() {
        return resDtoUsLetter;
    }

    public void setResDtoUsLetter(MaterialResBean resDtoUsLetter) {
        this.resDtoUsLetter = resDtoUsLetter;
    }

    public MaterialResBean getResDtoA5() {
        return resDtoA5;
    }

    public void setResDtoA5(MaterialResBean resDtoA5) {
        this.resDtoA5 = resDtoA5;
    }

    public MaterialResBean getResDtoA4() {
        return resDtoA4;
    }

    public void setResDtoA4(MaterialResBean resDtoA4) {
        this.resDtoA4 = resDtoA4;
    }

    public MaterialResBean getResDto() {
        return resDto;
    }

    public void setResDto(MaterialResBean resDto) {
        this.resDto = resDto;
    }

    public List<MaterialBean> getMaterialDto() {
        return materialDto;
    }

    public void setMaterialDto(List<MaterialBean> materialDto) {
        this.materialDto = materialDto;
    }

    /**
     * Returns the raw int. This class does not say which values mean chosen.
     */
    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    /**
     * Only the value 1 counts as new. 0, 2 or any other value gives false.
     */
    public boolean isNew() {
        return isNew == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
