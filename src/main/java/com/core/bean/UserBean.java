/*
 * Holds one user's profile as a plain mutable bean, filled through its setters or by Gson, which
 * maps JSON keys to field names except where @SerializedName overrides one. Three nested objects
 * (grade level, role, identity) are never handed out absent: when ObjectUtils.isEmpty reports one
 * empty, its getter creates an instance, keeps it and returns it, so callers can chain into it
 * without a check.
 */
package com.core.bean;

import com.core.util.ObjectUtils;
import com.google.gson.annotations.SerializedName;

public class UserBean {

    private int age;
    private String birthDay;
    private String codeId;
    private String createDate;
    private GradeLevelObj gradeLevelObj;
    private String id;
    /**
     * Follow and friend states are kept as ints, not booleans, so whatever number the data carries
     * is stored as is.
     */
    private int isFollow;
    private int isFriend;
    private String nickName; // 昵称
    private RoleObj roleObj;
    private String sex;
    private String userId;

    /**
     * Gson reads and writes this field under the JSON key userTitleObj, not userIdentity; renaming
     * the field keeps that mapping, while changing the annotation breaks it.
     */
    @SerializedName("userTitleObj")
    private UserIdentityBean userIdentity;
    private String userPic;

    public int getAge() {
        return age;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public GradeLevelObj getGradeLevelObj() {
        // The first read of an empty field stores a new GradeLevelObj, so later reads return that
        // same instance and edits made through it stay in this bean.
        if (ObjectUtils.isEmpty(gradeLevelObj)) {
            gradeLevelObj = new GradeLevelObj();
        }
        return gradeLevelObj;
    }

    public String getId() {
        return id;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public String getNickName() {
        return nickName;
    }

    public RoleObj getRoleObj() {
        if (ObjectUtils.isEmpty(roleObj)) {
            roleObj = new RoleObj();
        }
        return roleObj;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public UserIdentityBean getUserIdentity() {
        if (ObjectUtils.isEmpty(userIdentity)) {
            userIdentity = new UserIdentityBean();
        }
        return userIdentity;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGradeLevelObj(GradeLevelObj gradeLevelObj) {
        this.gradeLevelObj = gradeLevelObj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Passing null here does not stick for readers: the next getRoleObj call replaces it with a
     * new RoleObj.
     */
    public void setRoleObj(RoleObj roleObj) {
        this.roleObj = roleObj;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdentity(UserIdentityBean userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
