/*
 * Login contract: doLongin takes credentials and reports the outcome through OnLoginFabClick's
 * error and result callbacks.
 */
package com.example.aerospace.inner;

public interface LogicInterface {

  void doLongin(String userCode, String accessToken, OnLoginFabClick onLoginFabClick);

  interface OnLoginFabClick {

     void OnUserNameError();

     void OnPasswordError();

     void OnLoginSuccess(Boolean success,int status,String msg);
  }

}
