/*
 * Supplies the login name to use on recorders, as one string from the implementing program.
 */
package com.dorlatro.client.recorder;

/**
 * The user name that a program gives the recorders it logs in to.
 */
public interface UserNameProvider {
  public String getUserName();
}
