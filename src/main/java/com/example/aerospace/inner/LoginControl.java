/*
 * Bridges a login screen and the login worker: Login hands the user code and token to a
 * LoginInterfaceImp with itself as the callback, and each callback is passed straight on to the
 * LoginLogic given to the constructor.
 */
package com.example.aerospace.inner;

public class LoginControl implements ClickInterface, LogicInterface.OnLoginFabClick {

    private LoginLogic loginLogic;
    private LogicInterface logicInterface;

    public LoginControl(LoginLogic loginLogic) {
        this.loginLogic = loginLogic;
        logicInterface = new LoginInterfaceImp();
    }

    @Override
    public void Login(String userCode, String accessToken) {
        logicInterface.doLongin(userCode, accessToken, this);
    }

    @Override
    public void OnUserNameError() {
        loginLogic.UserNameError();
    }

    @Override
    public void OnPasswordError() {
        loginLogic.PassWordError();
    }

    @Override
    public void OnLoginSuccess(Boolean success, int status, String msg) {
        loginLogic.LoginSuccess(success, status, msg);
    }
}
