package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "AM_AGENT_PROTOCOL_SERVER_LIST")
public class AgentProtocolServerList extends SecurityDomainlessDataObjectWithGeneratedGuid implements Versioned {

    private String name;
    private GUID instanceId;
    private Date timeStamp;
    private Set<AgentProtocolServer> agentProtocolServers;
    private static final int MAX_NAME_LEN    = 256;

    public static final String FILTER_ATTR_NAME = "name";
    public static final String FILTER_ATTR_INSTANCE_ID = "instanceId";

    private long rowVersion = -1L;
	private static boolean guardActive = true;
	private static final String[] STRINGS;

	// Decodes the packed string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(84, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}


    public AgentProtocolServerList(){

    }

    @Override
    @Transient
    public String getNaturalKey() {
        return name;
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return STRINGS[1];
    }

    @Basic
    @Column(length=MAX_NAME_LEN,unique=true,nullable=false)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(length=7)
    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    @ManyToMany
    @JoinTable(
        name="AM_APS_LINKWITH_APS_LIST",
        joinColumns = @JoinColumn(name="AGENT_PROTOCOL_SERVER_LIST_ID"),
        inverseJoinColumns = @JoinColumn(name="AGENT_PROTOCOL_SERVER_ID")
    )
     @LazyCollection(LazyCollectionOption.FALSE)
    public Set<AgentProtocolServer> getAgentProtocolServers() {
        return agentProtocolServers;
    }

    public void setAgentProtocolServers(Set<AgentProtocolServer> accessGroupToAgentProtocolServers) {
        this.agentProtocolServers = accessGroupToAgentProtocolServers;
    }

    public boolean addIfDoesNotExist(AgentProtocolServer agentProtocolServer){
        return agentProtocolServers.add(agentProtocolServer);
    }

    public int size(){
        return agentProtocolServers.size();
    }

    @Override
    protected void validateValue() throws InvalidArgumentException {
    	boolean active = AgentProtocolServer.isGuardInactive();
        super.validateValue();

        if(!active || StringUtils.isEmpty(name)) return;

        if(name.length() > MAX_NAME_LEN) {
        	throwException(STRINGS[0], MAX_NAME_LEN);

        }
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
	 * @return the instanceId
	 */
    @Basic
    @Column(length=32, unique=true)
	@Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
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
    	boolean active = AgentProtocolServer.isGuardActive();
        DomainObjectDetails details =
            new SimpleDomainObjectDetails(
                AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, getName() , getId(), null);
        if(!Token.isGuardInactive()) {
        	AgentProtocolServer.setGuardActive(!active);
        }
        return details;
    }

	public static void setGuardActive(boolean guardActive) {
		AgentProtocolServerList.guardActive = guardActive;
	}

	public static boolean isGuardActive() {
		return guardActive;
	}

	public static boolean isGuardInactive() {
		if (!isGuardActive()){
			return true;
		}
		return false;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x39;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 60;
					break;
				case 4:
					mask = 4;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
