/*
 * Carries the current user's identity (id, token, system flag, card number, name) together with
 * two service addresses for evaluation history. Its setters return this, so calls can be chained.
 * toString writes the whole object as JSON through Gson.
 */
package cn.ixrevel.libmentality.bean;

import com.google.gson.Gson;

public class LibUserInfo {
    public String userID = "15";// 用户ID
    /**
     * Default address strings used until replaced; the list address already carries its query
     * parameters, and the detail address carries only a method parameter.
     */
    public String historyEvaListUrl = "http://client.eap.example/eapClientAction.do?method=getScaleHistoryListByCard&cardCode=2001302001";
    public String historyEvaDetailUrl = "http://client.eap.example/eapClientAction.do?method=getScaleHistoryDetail";
    public String token = "15";
    public int systemflag = 1;// 系统标志
    public String cardNo;// 卡号
    public String userName;// 用户姓名

    public LibUserInfo() {
    }

    public LibUserInfo(String userID, int systemflag, String cardNo,
                       String userName) {
        // The token is set to the same value as userID here, and setToken can override it later.
        this.userID = userID;
        this.systemflag = systemflag;
        this.cardNo = cardNo;
        this.userName = userName;
        this.token = userID;
    }

    /**
     * Returns this so that setters chain, as in new LibUserInfo().setUserId(id).setCardNo(no); it
     * does not touch token.
     */
    public LibUserInfo setUserId(String userID) {
        this.userID = userID;
        return this;
    }

    public LibUserInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public LibUserInfo setSystemflag(int systemflag) {
        this.systemflag = systemflag;
        return this;
    }

    public LibUserInfo setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public LibUserInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String toString() {
        // Gson writes every public field as JSON and leaves out fields that are null, so cardNo
        // and userName vanish from the output until they are set.
        return new Gson().toJson(this);
    }
}
