/*
 * Plain data holder for one shop list entry, filled either by Gson from the downloaded JSON array
 * or by the full constructor, so the field names double as the JSON keys Gson matches by default.
 * ShopListTest reads imagePos to pick the row layout, and reads name, sp_owner_memo,
 * sp_author_name, sp_click_times and imagePath to fill that row. The four picture fields have
 * getters but no setters, so only the constructor or Gson can set them.
 */
package com.ralmenex.yearcalendar.activity;

import java.util.List;

public class ShopInfo {
    private int id;
    private String name;
    /**
     * Kept as a string and shown with 浏览 appended, so "12" displays as "12浏览".
     */
    private String sp_click_times;
    private String imagePath;
    /**
     * ShopListTest compares this with equals, so it must be non-null; "right" and "center" pick
     * those layouts and any other value falls to the left-icon layout.
     */
    private String imagePos;
    private String sp_x_u;
    private String userNickName;
    private String userTx;
    private String sp_owner_memo;

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public List<String> getPic_thumb() {
        return pic_thumb;
    }

    public String getPic_thumb_c() {
        return pic_thumb_c;
    }

    public String getPic_big_c() {
        return pic_big_c;
    }

    private String pic_thumb_c;
    private String xiang_qing_type;
    private String sp_author_name;   //作者
    private List<String> pic_thumb;
    private List<String> pic_big;
    private String pic_big_c; //主图的链接

    public String getSp_x_u() {
        return sp_x_u;
    }

    public void setSp_x_u(String sp_x_u) {
        this.sp_x_u = sp_x_u;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserTx() {
        return userTx;
    }

    public void setUserTx(String userTx) {
        this.userTx = userTx;
    }

    public String getsp_owner_memo() {
        return sp_owner_memo;
    }

    public void setsp_owner_memo(String sp_owner_memo) {
        this.sp_owner_memo = sp_owner_memo;
    }

    public String getXiang_qing_type() {
        return xiang_qing_type;
    }

    public void setXiang_qing_type(String xiang_qing_type) {
        this.xiang_qing_type = xiang_qing_type;
    }

    public String getSp_author_name() {
        return sp_author_name;
    }

    public void setSp_author_name(String sp_author_name) {
        this.sp_author_name = sp_author_name;
    }

    public String getSp_click_times() {
        return sp_click_times;
    }

    public void setSp_click_times(String sp_click_times) {
        this.sp_click_times = sp_click_times;
    }
    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImagePos() {
        return imagePos;
    }

    public String getName() {
        return name;
    }

    public List<String> getPic_big() {
        return pic_big;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImagePos(String imagePos) {
        this.imagePos = imagePos;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Leaves out the four picture fields, so logging a parsed list shows only the text fields
        // and id.
        return "ShopInfo [id=" + id + ", name=" + name + ", sp_click_times=" + sp_click_times + ", imagePath=" + imagePath + ", sp_x_u=" + sp_x_u
                + ", userNickName=" + userNickName + ", userTx=" + userTx + ", sp_owner_memo=" + sp_owner_memo + ", xiang_qing_type=" + xiang_qing_type
                + ", sp_author_name=" + sp_author_name + ", imagePos=" + imagePos + "]";
    }
    /**
     * Leaves every reference field null and id 0; Gson uses a no-argument constructor when one is
     * present, then sets fields from the JSON.
     */
    public ShopInfo(){};

    /**
     * Parameter order differs from field order: userNickName comes before userTx, sp_x_u after
     * sp_author_name, and the two single-link strings before the two lists, so positional calls
     * must follow this signature exactly.
     */
    public ShopInfo(int id, String name, String sp_click_times, String imagePath, String imagePos, String userNickName, String userTx, String sp_owner_memo, String sp_author_name, String sp_x_u, String xiang_qing_type,String pic_thumb_c,String pic_big_c,List<String> pic_thumb,List<String> pic_big) {
        super();
        this.id = id;
        this.name = name;
        this.sp_x_u=sp_x_u;
        this.sp_click_times = sp_click_times;
        this.sp_author_name=sp_author_name;
        this.imagePath = imagePath;
        this.imagePos = imagePos;
        this.sp_owner_memo=sp_owner_memo;
        this.userTx=userTx;
        this.userNickName=userNickName;
        this.xiang_qing_type=xiang_qing_type;
        // The lists are stored as passed, not copied, so the caller's later edits appear here.
        this.pic_big=pic_big;
        this.pic_big_c=pic_big_c;
        this.pic_thumb=pic_thumb;
        this.pic_thumb_c=pic_thumb_c;

    }
}
