/*
 * Maps one row of the tb_user table through ORMLite annotations and carries it as a Serializable
 * object. Every column is held as a String except the integer id, which the database assigns. The
 * getters and setters only read and write the fields, and toString prints all of them in
 * declaration order.
 */
package com.bellalia.kuaifen.tools.dborm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_user")
public class UserBean implements Serializable {

    /**
     * Fixed so that serialized instances can still be read after the class is recompiled; changing
     * it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -5683263669918171030L;
    /**
     * generatedId lets the database choose the key on create, so a new bean's id stays 0 until
     * ORMLite writes the assigned value back into it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "phone")
    private String phone;
    @DatabaseField(columnName = "photo")
    private String photo;

    @DatabaseField(columnName = "nick")
    private String nick;

    @DatabaseField(columnName = "tag")
    private String tag;

    @DatabaseField(columnName = "userid")
    private String userid;

    @DatabaseField(columnName = "vip")
    private String vip;

    /**
     * Counts and amounts are stored as strings, so callers must parse them before doing any
     * arithmetic, and a null or non-numeric value is possible.
     */
    @DatabaseField(columnName = "share_count")
    private String share_count;

    @DatabaseField(columnName = "share_money")
    private String share_money;

    @DatabaseField(columnName = "shareid")
    private String shareid;

    @DatabaseField(columnName = "sex")
    private String sex;
    /**
     * ORMLite uses each columnName verbatim in its SQL, so this spelling must stay exactly as
     * written to match the existing table.
     */
    @DatabaseField(columnName = "mututal")
    private String mututal;
    @DatabaseField(columnName = "city")
    private String city;
    @DatabaseField(columnName = "hangye")
    private String hangye;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getShare_money() {
        return share_money;
    }

    public void setShare_money(String share_money) {
        this.share_money = share_money;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMututal() {
        return mututal;
    }

    public void setMututal(String mututal) {
        this.mututal = mututal;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes, so a null is indistinguishable from the
        // literal text null in this output.
        return "UserBean{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", photo='" + photo + '\'' +
                ", nick='" + nick + '\'' +
                ", tag='" + tag + '\'' +
                ", userid='" + userid + '\'' +
                ", vip='" + vip + '\'' +
                ", share_count='" + share_count + '\'' +
                ", share_money='" + share_money + '\'' +
                ", shareid='" + shareid + '\'' +
                ", sex='" + sex + '\'' +
                ", mututal='" + mututal + '\'' +
                ", city='" + city + '\'' +
                ", hangye='" + hangye + '\'' +
                '}';
    }
}
