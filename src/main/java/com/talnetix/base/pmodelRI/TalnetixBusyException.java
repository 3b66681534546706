/*
 * A serializable busy error that carries a numeric reason, so remote clients can tell why the
 * request was refused.
 */
package com.talnetix.base.pmodelRI;

import java.io.Serializable;

/**
 * The main database is busy and refuses a remote request; the reason type says why.
 */
public class TalnetixBusyException extends Exception implements Serializable {
	public TalnetixBusyException(String message, int reasonType) {
		super(message);
		this.reasonType = reasonType;
	}

	public int getReasonType() {
		return reasonType;
	}

	/**
	 * As set by MainDBImpl: 0 archiving, 1 rebuilding, 2 too many queued operations.
	 */
	private int reasonType;
}
