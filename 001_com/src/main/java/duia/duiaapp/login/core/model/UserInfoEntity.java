/*
 * A plain data object used both as Gson's target for server answers and as the JSON that
 * LoginUserInfoHelper keeps in preferences. Because there are no name annotations, the field names
 * are the JSON keys, and renaming one stops that value from being read from stored accounts and
 * server replies. The public fields and the getter/setter pairs refer to the same values.
 */
package duia.duiaapp.login.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * The account as the login server returns it and as the app keeps it.
 */
public class UserInfoEntity implements Serializable {
    /**
     * LoginUserInfoHelper.isLogin treats an id above 0 as logged in. An empty entity has the
     * default 0.
     */
    public int id;
    public String username;
    public String mobile;
    public String password;
    public String picUrl;
    public String email;
    public String studentName;
    public int sid;
    public String birthday;
    public String sex;
    public String userAddress;
    /**
     * This may be null in server answers. UpdateUserState then keeps the previous token, and
     * handleLoginToken fetches a new one when it is empty.
     */
    public String loginToken;
    /** Ids of the SKUs the account is VIP for. */
    public List<Integer> vipSkus;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getStudentName() { return studentName; }
    public void setStudentName(String studentName) { this.studentName = studentName; }
    public int getSid() { return sid; }
    public void setSid(int sid) { this.sid = sid; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getUserAddress() { return userAddress; }
    public void setUserAddress(String userAddress) { this.userAddress = userAddress; }
    public String getLoginToken() { return loginToken; }
    public void setLoginToken(String loginToken) { this.loginToken = loginToken; }
    /**
     * This may be null; isVipSku treats null as having no VIP SKUs.
     */
    public List<Integer> getVipSkus() { return vipSkus; }
    public void setVipSkus(List<Integer> vipSkus) { this.vipSkus = vipSkus; }

    @Override
    public String toString() {
        // Only id, username, mobile and picUrl are printed; the other fields, including password
        // and loginToken, are left out of the string.
        return "UserInfoEntity{id=" + id + ", username=" + username + ", mobile=" + mobile + ", picUrl=" + picUrl + "}";
    }
}
