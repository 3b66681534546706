/*
 * Sends mails through one SMTP host. The host, the credentials and the From provider are shared
 * state read by send, and all three methods are synchronized, so a send sees one consistent
 * setting and sends run one at a time. Mail errors come back as false plus a log entry.
 */
package com.dorlatro.email;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single shared instance that sends mails with files attached through one outgoing SMTP host.
 */
public class EmailService {

	private static Logger logger = LoggerFactory.getLogger(EmailService.class);

	private static final int SMTP_PORT = 25;

	private static EmailService instance = new EmailService();

	/**
	 * Empty until setOutgoingHost names a host, so send refuses to send before then.
	 */
	private String host = "";
	private String user = "";
	private String password = "";
	private FromAddressProvider fromAddressProvider = null;

	public static EmailService getInstance() {
		return instance;
	}

	private EmailService() {
		logger.info("E-mail Service started");
	}

	/**
	 * @param host      the host, on SMTP port 25; empty: no host, no mail is sent
	 * @param user      empty: the host is used without authentication
	 * @param password  the user's password, in clear
	 */
	public synchronized void setOutgoingHost(String host, String user, String password) {
		this.host = (host == null) ? "" : host.trim();
		this.user = (user == null) ? "" : user;
		this.password = (password == null) ? "" : password;
	}

	/**
	 * @param provider  gives the From address of every mail; null: each mail's own From is used
	 */
	public synchronized void setFromAddressProvider(FromAddressProvider provider) {
		this.fromAddressProvider = provider;
	}

	/**
	 * Sends a mail of a text and attached files, one at a time.
	 *
	 * @param from         the From address; empty: the local user at this machine
	 * @param to           the recipients, separated by commas
	 * @return             <B>true</B> if the host took the mail; on failure the cause is logged
	 */
	public synchronized boolean send(String from, String to, String subject, String text, File[] attachments) {
		if (host.isEmpty()) {
			logger.warn("No outgoing mail host to send \"" + subject + "\" to " + to);
			return false;
		}

		Properties props = new Properties();
		// SMTP authentication is on exactly when a user name is set.
		props.setProperty("mail.smtp.auth", Boolean.toString(!user.isEmpty()));
		// A new session is made per send, so changed settings apply to the next mail.
		Session session = Session.getInstance(props);

		try {
			MimeMessage mail = new MimeMessage(session);
			if (fromAddressProvider != null) {
				// The provider overrides the from argument, even when that argument is set.
				from = fromAddressProvider.getFromAddress();
			}
			if ((from == null) || from.isEmpty()) {
				// With no mail.from set in the session, the address is the local user name at the
				// local host.
				mail.setFrom();
			} else {
				mail.setFrom(new InternetAddress(from));
			}
			mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse((to == null) ? "" : to));
			mail.setSubject(subject, "UTF-8");
			mail.setSentDate(new Date());

			Multipart parts = new MimeMultipart();
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setText((text == null) ? "" : text, "UTF-8");
			parts.addBodyPart(textPart);
			// attachments must not be null; an empty array sends the text part alone.
			for (File attachment : attachments) {
				MimeBodyPart filePart = new MimeBodyPart();
				// A file that cannot be read fails the whole mail, and send returns false.
				filePart.attachFile(attachment);
				parts.addBodyPart(filePart);
			}
			mail.setContent(parts);
			mail.saveChanges();

			Transport transport = session.getTransport("smtp");
			// Without a user, both credentials are passed as null, matching authentication being
			// off.
			transport.connect(host, SMTP_PORT, user.isEmpty() ? null : user, user.isEmpty() ? null : password);
			try {
				transport.sendMessage(mail, mail.getAllRecipients());
			} finally {
				// Closed in finally so a failed send still releases the connection.
				transport.close();
			}
		} catch (MessagingException | IOException e) {
			logger.error("Cannot send \"" + subject + "\" to " + to + " through " + host, e);
			return false;
		}
		logger.info("Sent \"" + subject + "\" to " + to);
		return true;
	}
}
