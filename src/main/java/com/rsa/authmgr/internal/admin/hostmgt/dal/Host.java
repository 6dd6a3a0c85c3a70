/*
 * Persistent Hibernate entity for the AM_HOST table, holding a host's name, primary IP address,
 * server flags and optional server instance GUID, with an optimistic-lock row version. The named
 * query finds a host by name regardless of letter case. validate() first runs the superclass
 * checks, then the server/instance-ID pairing, then the name and IP length limits, and finally
 * checks that the IP resolves. shallowCopy builds a new instance carrying the same id, version and
 * field values. Error and type texts come from the STRINGS table, which the static initializer
 * fills once at class load.
 */
package com.rsa.authmgr.internal.admin.hostmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.Type;
import org.hibernate.classic.ValidationFailure;

/**
 * UPPER is applied to both the column and the parameter, so a lookup for "web01" matches a stored
 * "WEB01".
 */
@Entity
@Table(name = "AM_HOST")
@NamedQuery(name = "get.by.nameCaseInsensitive", query = "from Host as host where UPPER(host.name) = UPPER(:name)")
public class Host extends SecurityDomainlessDataObjectWithGeneratedGuid
		implements DataObject, Versioned {

	private String name;
	public static final String NAME = "name";
	private String primaryIpAddress;
	private long rowVersion = -1;
	private boolean server;
	public static final String SERVER = "server";
	private boolean primaryServer;
	private GUID serverInstanceId;
	public static final String SERVER_INSTANCE_ID = "serverInstanceId";
	public static final String PRIMARY_IP_ADDRESS = "primaryIpAddress";

	public static final int MAX_NAME_LEN = 256;
	public static final int MAX_IP_ADDRESS_LEN = 15;

	/**
	 * Thirteen entries, read by fixed index in getDataObjectType, validate and
	 * validateServerInstanceIdState.
	 */
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		// Each chunk's length is the character just after the previous chunk, starting at 30. The
		// first chunk of a pass is decoded with key 87 and later ones with key 88. Decoded values
		// fill the array in order.
		String[] decoded = new String[13];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u001e';
		int pos = -1;
		outer: while (true) {
			int key = 87;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = xor(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[index++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[index++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						chunkLength = ' ';
						pos = -1;
						break;
				}
				key = 88;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * Performs a shallow copy of a {@link Host}.
	 * 
	 * @param host
	 * @return a shallow copy of the corresponding {@link Host}
	 */
	public static Host shallowCopy(Host host) {
		// References such as the GUID and last-updated values are shared, not cloned. The id and
		// row version are copied, so the copy maps to the same row and version.
		Host newHost = new Host();
		newHost.setId(host.getId());
		newHost.setLastUpdatedBy(host.getLastUpdatedBy());
		newHost.setLastUpdatedOn(host.getLastUpdatedOn());
		newHost.setName(host.getName());
		newHost.setNotes(host.getNotes());
		newHost.setPrimaryIpAddress(host.getPrimaryIpAddress());
		newHost.setPrimaryServer(host.isPrimaryServer());
		newHost.setRowVersion(host.getRowVersion());
		newHost.setServer(host.isServer());
		newHost.setServerInstanceId(host.getServerInstanceId());

		return newHost;
	}

	@Override
	@Transient
	public String getNaturalKey() {
		// The host name serves as the natural key.
		return name;
	}

	@Transient
	@Override
	public String getDataObjectType() {
		return STRINGS[12];
	}

	@Basic
	@Column(nullable = false, length = MAX_NAME_LEN, unique = true)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@Version
	@Column(length = 7)
	public long getRowVersion() {
		return rowVersion;
	}

	@Override
	public void setRowVersion(long rowVersion) {
		this.rowVersion = rowVersion;
	}

	@Override
	public void validate() throws ValidationFailure {
		// 1. call super.validate()
		super.validate();

		// 2. validate state relationships among members
		validateServerInstanceIdState();

		// validate the length of the host name
		if (!StringUtils.isEmpty(name) && name.length() > MAX_NAME_LEN) {
			throw new ValidationFailure(STRINGS[1],
					new InvalidArgumentException(STRINGS[3], STRINGS[7]));
		}

		// 2.1 validate the length of the primary IP address
		if (!StringUtils.isEmpty(primaryIpAddress) && primaryIpAddress.length() > MAX_IP_ADDRESS_LEN)
			throw new ValidationFailure(STRINGS[6],
					new InvalidArgumentException(STRINGS[5], STRINGS[2]));

		// 2.2 validate the primary IP address is resolvable
		try {
			// A literal address is parsed without a lookup, while a host name triggers a DNS
			// query. Per the standard library, null or "" yields the loopback address, so a
			// missing IP passes this step.
			InetAddress.getByName(primaryIpAddress);
		} catch (UnknownHostException e) {
			throw new ValidationFailure(STRINGS[6],
					new InvalidArgumentException(STRINGS[4], STRINGS[0], new Object[] { primaryIpAddress }));
		}

		return;
	}

	// Hosts that are servers must have a serverInstanceId, while non-server
	// hosts must not.
	private void validateServerInstanceIdState() {
		// not a server and no server instance ID
		if (null == serverInstanceId && !server)
			return;

		// a server with a server instance ID
		if (this.serverInstanceId != null && this.server)
			return;

		throw new IllegalStateException(new StringBuilder(STRINGS[11])
				.append(this.name)
				.append(STRINGS[9]).append(this.primaryIpAddress)
				.append(STRINGS[10]).append(this.serverInstanceId)
				.append(STRINGS[8]).append(this.server)
				.toString());
	}

	@Basic
	@Column(name = "IS_PRIMARY_SERVER")
	public boolean isPrimaryServer() {
		return primaryServer;
	}

	/**
	 * Sets whether this host is the primary server.
	 * 
	 * @param primaryServer
	 *            <code>true</code> if this host is the primary server,
	 *            <code>false</code> otherwise.
	 */
	public void setPrimaryServer(boolean primaryServer) {
		this.primaryServer = primaryServer;
	}

	@Basic
	@Column(name = "IS_SERVER", nullable = false)
	public boolean isServer() {
		return server;
	}

	/**
	 * Sets whether this host is a server.
	 * 
	 * @param isServer
	 *            <code>true</code> if this host is a server, <code>false</code>
	 *            otherwise.
	 */
	public void setServer(boolean isServer) {
		this.server = isServer;
	}

	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		return new SimpleDomainObjectDetails(AMDomainObjectType.AM_HOST, getName(), getId(), null);
	}

	@Basic
	@Column(name = "PRIMARY_IP", unique = true, length = MAX_IP_ADDRESS_LEN)
	public String getPrimaryIpAddress() {
		return primaryIpAddress;
	}

	/**
	 * Sets the primary IP address of a {@link Host}.
	 * 
	 * @param primaryIpAddress
	 *            the primary IP address of the {@link Host}
	 */
	public void setPrimaryIpAddress(String primaryIpAddress) {
		this.primaryIpAddress = primaryIpAddress;
	}

	@Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
	@Basic
	@Column(nullable = true, length = 32, unique = true)
	public GUID getServerInstanceId() {
		return this.serverInstanceId;
	}

	public void setServerInstanceId(GUID serverInstanceId) {
		this.serverInstanceId = serverInstanceId;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A chunk of fewer than two characters has its first character XORed with 0xa before the
		// main pass.
		if (chars.length < 2) {
			chars[0] ^= 0xa;
		}
		return chars;
	}

	private static String xor(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 12;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 10;
					break;
			}
			// The mask cycles through seven values by position. For example, with key 87 at
			// position 0 the effective mask is 87 ^ 110 = 57.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interning makes each decoded text share the JVM's canonical instance.
		return new String(chars).intern();
	}
}
