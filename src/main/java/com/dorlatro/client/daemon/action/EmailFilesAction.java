/*
 * Sends a mail with attachments through the shared EmailService as one daemon step. call() passes
 * the stored fields on unchanged and returns the service's result, and revert() does nothing.
 */
package com.dorlatro.client.daemon.action;

import com.dorlatro.daemon.DaemonAction;
import com.dorlatro.email.EmailService;

import java.io.File;

/**
 * E-mails files through the EmailService; call() returns whether the mail was sent.
 */
public class EmailFilesAction implements DaemonAction<Boolean> {

	private String from;
	private String to;
	private String subject;
	private String message;
	private File[] attachments;

	public EmailFilesAction(String from, String to, String subject, String message, File[] attachments) {
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.message = message;
		this.attachments = attachments;
	}

	@Override
	public Boolean call() throws Exception {
		// The service is looked up with getInstance() on every call, so the action keeps no
		// service of its own.
		return EmailService.getInstance().send(from, to, subject, message, attachments);
	}

	@Override
	public void revert() {
		// Nothing to undo: a sent mail cannot be called back, and one not sent leaves nothing behind.
	}
}
