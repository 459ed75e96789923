/*
 * Receives login outcomes: name or password errors, or status with message.
 */
package com.example.aerospace.inner;

public interface LoginLogic {
  void UserNameError();

  void PassWordError();

  void LoginSuccess(Boolean success,int status,String msg);
}
