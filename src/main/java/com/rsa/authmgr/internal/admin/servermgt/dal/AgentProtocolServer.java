package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.CollectionOfElements;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;
import org.hibernate.classic.ValidationFailure;

@Entity
@Table(name = "AM_AGENT_PROTOCOL_SERVER")
public class AgentProtocolServer extends SecurityDomainlessDataObjectWithGeneratedGuid implements Versioned, DataObject {

	public static final int MAX_ALIASES = 3;

	private static final String ATTR_HOST;
	public static final String IP_ADDRESSES = "host.primaryIpAddress";
	public static final String ATTR_HOST_ID = "host.id";
	public static final String ATTR_NAME_INSTANCE_ID = "instanceId";

	private Host host;
	private long rowVersion = -1L;
	private Set<AgentProtocolServerList> agentProtocolServerLists;

	private GUID instanceId;
	private Set<String> aliasIpAddresses = new HashSet<String>();
	private static boolean guardActive = false;
	private static final String[] STRINGS;

	// Decodes the packed string table in two passes with different keys.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '&';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(110, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = "".length();
		chunkLength = '\u0004';
		pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(43, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		STRINGS = decoded;
		ATTR_HOST = STRINGS[3];
	}

	/**
	 * @return the aliasIpAddresses
	 */
	@CollectionOfElements(fetch = FetchType.EAGER)
	@JoinTable(
		name="AM_SERVER_ALIAS",
		joinColumns = @JoinColumn(name="SERVER_ID")
	)
	@Column(name="IP_ADDR",nullable=false,unique=true)
	@Cascade({ CascadeType.ALL,
               CascadeType.DELETE_ORPHAN})
	public Set<String> getAliasIpAddresses() {
		return aliasIpAddresses;
	}

	/**
	 * @param aliasIpAddresses the aliasIpAddresses to set
	 */
	public void setAliasIpAddresses(Set<String> aliasIpAddresses) {
		this.aliasIpAddresses = aliasIpAddresses;
	}

	/**
	 * Helps identify the domain object to outside parties.
	 */
	@Override
	@Transient
	public String getNaturalKey() {
		if(isGuardInactive()){
		    return this.id==null?null:this.id.getId();
		}
		return this.id.getId();
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getDataObjectType()
	 */
	@Override
	@Transient
	public String getDataObjectType() {
		return STRINGS[4];
	}

	@Basic
	@Column(name = "IS_SERVER_RUNNING")
	public boolean isServerRunning() {
		return serverRunning;
	}
	public void setServerRunning(boolean serverRunning) {
		this.serverRunning = serverRunning;
	}
	private boolean serverRunning;

	@OneToOne()
	@JoinColumn(name="HOST_ID",unique = true, nullable = false)
	public Host getHost() {
		return host;
	}
	public void setHost(Host host) {
		this.host = host;
	}

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#getRowVersion()
     */
	@Override
    @Version
    @Column(length=7)
    public long getRowVersion() {
        return rowVersion;
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#setRowVersion(long)
     */
    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
	 * A server describes  a agent protocol server corresponding to a host.
	 * Default constructor is required by Hibernate.
	 */
	public AgentProtocolServer() {
	}

	@ManyToMany(mappedBy = "agentProtocolServers")
     @LazyCollection(LazyCollectionOption.FALSE)
    public Set<AgentProtocolServerList> getAgentProtocolServerLists() {
        return agentProtocolServerLists;
    }

    /**
     * @param agentProtocolServerLists the agentProtocolServerLists to set
     */
    public void setAgentProtocolServerLists(Set<AgentProtocolServerList> agentProtocolServerLists) {
        this.agentProtocolServerLists = agentProtocolServerLists;
    }

	/**
	 * @return the instanceId
	 */
    @Basic
	@Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
	@Column(length=32)
	public GUID getInstanceId() {
		return instanceId;
	}

	/**
	 * @param instanceId the instanceId to set
	 */
	public void setInstanceId(GUID instanceId) {
		this.instanceId = instanceId;
	}

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        boolean active = isGuardInactive();
        String name = null;
        if(active) {
            Host h = getHost();
            if(h != null){
            	name = h.getName();
            }
        } else {
            name = getHost().getName();
        }
        DomainObjectDetails details =
            new SimpleDomainObjectDetails(
                AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER, name , getId(), null);

        if(!active) {
            Token.setGuardActive(!Token.isGuardInactive());
        }
        return details;
    }

	/**
	 * Rejects more than MAX_ALIASES alias IP addresses.
	 */
	@Override
	public void validate() throws ValidationFailure {
		boolean active = isGuardInactive();
		super.validate();

		if(active && getAliasIpAddresses()==null){
			return;
		}
		if(getAliasIpAddresses().size()>AgentProtocolServer.MAX_ALIASES){
			throw new ValidationFailure (STRINGS[0],new InvalidArgumentException(STRINGS[2],STRINGS[1],String.valueOf(getAliasIpAddresses().size())));
		}

	}

	public static void setGuardActive(boolean guardActive) {
		AgentProtocolServer.guardActive = guardActive;
	}

	public static boolean isGuardActive() {
		return guardActive;
	}

	public static boolean isGuardInactive(){
		if (!isGuardActive()) {
			return true;
		}
		return false;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xd;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 50;
					break;
				case 5:
					mask = 4;
					break;
				default:
					mask = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
