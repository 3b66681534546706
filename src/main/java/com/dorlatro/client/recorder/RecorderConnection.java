/*
 * JPA entity with property access, since its mapping annotations sit on the getters. The id comes
 * from a sequence one value at a time (allocationSize 1), and the provider manages version for
 * optimistic locking. equals compares id plus version, while hashCode uses id alone, so equal
 * objects always share a hash.
 */
package com.dorlatro.client.recorder;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Version;

/**
 * A recorder the client connects to: where it is reached and, once it has been reached, its
 * recorder id and RMI version. The password is kept in its PasswordUtility form.
 */
@Entity(name = "RecorderConnection")
@SequenceGenerator(name = "RecorderConnection_sequence", sequenceName = "RecorderConnection_sequence", allocationSize = 1)
public class RecorderConnection {

	/**
	 * Null until the provider assigns it on persist; while it is null, equals and hashCode fall
	 * back to identity.
	 */
	private Long id;
	/**
	 * Compared in equals, so two loads of one row taken before and after an update are not equal.
	 */
	private Long version;

	private String description;
	private String host;
	private Long basePort;
	private String password;
	private Boolean firewallInUse;

	private String recorderId;
	private String rmiVersion;

	public RecorderConnection() {
		this.id = null;
		this.version = null;
		this.description = null;
		this.host = null;
		this.basePort = null;
		this.password = null;
		// Defaults to FALSE because the column is not optional; the other required fields stay
		// null until set.
		this.firewallInUse = Boolean.FALSE;
		this.recorderId = null;
		this.rmiVersion = null;
	}

	/**
	 * Copy: the id and version are carried over.
	 */
	public RecorderConnection(RecorderConnection rc) {
		// Carrying over id and version keeps the copy equal to the original.
		this.id = rc.id;
		this.version = rc.version;
		this.description = rc.description;
		this.host = rc.host;
		this.basePort = rc.basePort;
		this.password = rc.password;
		this.firewallInUse = rc.firewallInUse;
		this.recorderId = rc.recorderId;
		this.rmiVersion = rc.rmiVersion;
	}

	/**
	 * Equal when both id and version match; an unsaved connection (null id) equals only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (!(obj instanceof RecorderConnection)))
			return false;
		// An unsaved object is equal only to itself, which the identity test above already caught.
		if (getId() == null)
			return false;
		RecorderConnection other = (RecorderConnection) obj;
		// Objects.equals lets a null version on either side compare without a
		// NullPointerException.
		return getId().equals(other.getId()) && java.util.Objects.equals(getVersion(), other.getVersion());
	}

	@Override
	public int hashCode() {
		if (getId() != null) return getId().hashCode();
		else return super.hashCode();
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RecorderConnection_sequence")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Version
	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	@Basic(optional = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Basic(optional = false)
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	@Basic(optional = false)
	public Long getBasePort() {
		return basePort;
	}

	public void setBasePort(Long basePort) {
		this.basePort = basePort;
	}

	@Basic(optional = false)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Basic(optional = false)
	public Boolean getFirewallInUse() {
		return firewallInUse;
	}

	public void setFirewallInUse(Boolean firewallInUse) {
		this.firewallInUse = firewallInUse;
	}

	@Basic
	public String getRecorderId() {
		return recorderId;
	}

	public void setRecorderId(String recorderId) {
		this.recorderId = recorderId;
	}

	@Basic
	public String getRmiVersion() {
		return rmiVersion;
	}

	public void setRmiVersion(String rmiVersion) {
		this.rmiVersion = rmiVersion;
	}
}
