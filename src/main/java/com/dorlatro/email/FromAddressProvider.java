/*
 * Callback that EmailService asks once per mail while a provider is set.
 */
package com.dorlatro.email;

/**
 * The From address of every mail the EmailService sends, in place of the one a mail is given.
 */
public interface FromAddressProvider {
	public String getFromAddress();
}
