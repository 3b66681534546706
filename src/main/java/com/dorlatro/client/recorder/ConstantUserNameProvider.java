/*
 * Returns the name given at construction on every call, null included if null was passed.
 */
package com.dorlatro.client.recorder;

/**
 * The same user name for every login (a service's own name).
 */
public class ConstantUserNameProvider implements UserNameProvider {
  private String userName;
  
  public ConstantUserNameProvider(String userName) {
    this.userName = userName;
  }
  
  @Override
  public String getUserName() {
    return userName;
  }
}
