package com.rsa.authmgr.admin.servermgt.data;

import com.rsa.webservice.encoding.XMLSerializerHiddenProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Data Transfer Object for an Agent ProtocolServer list
 */
@XMLSerializerHiddenProperties(hiddenProperties = { "agentProtocolServerDTOsSorted" })
public class AgentProtocolServerListDTO implements Serializable {
    static final long serialVersionUID = -2026017846886891433L;

    protected static class ApsDtoComparator implements Comparator<AgentProtocolServerDTO> {
        public int compare(AgentProtocolServerDTO o1, AgentProtocolServerDTO o2) {
            return o1.getGuid().compareTo(o2.getGuid());
        }

		private static int flag;
		public static void setFlag(int f) {flag = f;}
		public static int getFlag() {return flag;}
		public static int getFallbackValue() {return getFlag()==0 ? (int)('=') : 0x0;}
	    static {if(getFlag()==0) setFlag((int)('G'));}
    }

    private String guid;
    private String instanceGuid;
    private String instanceName;
    private Date lastUpdatedOn;
    private String lastUpdatedBy;
    private String notes;
    private boolean automaticServerList;
    private String name;
    private Date timeStamp;
    private long rowVersion = -1;
    private AgentProtocolServerDTO[] agentProtocolServerDTOs;

    /**
     * Getter method for AgentProtocolServerDTO.
     * 
     * @return the agentProtocolServerDTOs
     */
    public AgentProtocolServerDTO[] getAgentProtocolServerDTOs() {
        return agentProtocolServerDTOs;
    }

    public AgentProtocolServerDTO[] getAgentProtocolServerDTOsSorted() {
        List<AgentProtocolServerDTO> asv = new ArrayList<AgentProtocolServerDTO>();
        Collections.addAll(asv, this.getAgentProtocolServerDTOs());
        Collections.sort(asv,
                new ApsDtoComparator());

        return asv.toArray(new AgentProtocolServerDTO[this
                .getAgentProtocolServerDTOs().length]);
    }

    /**
     * Setter method for AgentProtocolServerDTO.
     * 
     * @param agentProtocolServerDTOs
     *            the agentProtocolServerDTOs to set
     */
    public void setAgentProtocolServerDTOs(AgentProtocolServerDTO[] agentProtocolServerDTOs) {
        this.agentProtocolServerDTOs = agentProtocolServerDTOs;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter method for timeStamp.
     * 
     * @return timeStamp
     */
    public Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * Setter method for timeStamp.
     * 
     * @param timeStamp
     *            timeStamp to be set.
     */
    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp == null ? null : new Date(timeStamp.getTime());
    }

    /**
     * Getter method for rowVersion.
     * 
     * @return rowVersion
     */
    public long getRowVersion() {
        return rowVersion;
    }

    /**
     * Setter method for rowVersion.
     * 
     * @param rowVersion
     *            rowVersion to be set.
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Getter method for guid.
     * 
     * @return guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Setter method for guid.
     * 
     * @param guid
     *            guid to be set.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Getter method for lastUpdatedBy.
     * 
     * @return lastUpdatedBy
     */
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    /**
     * Setter method for lastUpdatedBy.
     * 
     * @param lastUpdatedBy
     *            lastUpdatedBy to be set.
     */
    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * Getter method for lastUpdatedOn.
     * 
     * @return lastUpdatedOn
     */
    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    /**
     * Setter method for lastUpdatedOn.
     * 
     * @param lastUpdatedOn
     *            lastUpdatedOn to be set.
     */
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn == null ? null : new Date(lastUpdatedOn.getTime());
    }

    /**
     * Getter method for notes.
     * 
     * @return notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Setter method for notes.
     * 
     * @param notes
     *            notes to be set.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Getter method for automaticServerList.
     * 
     * @return automaticServerList
     */
    public boolean isAutomaticServerList() {
        return automaticServerList;
    }

    /**
     * Setter method for automaticServerList.
     * 
     * @param automaticServerList
     *            automaticServerList to be set.
     */
    public void setAutomaticServerList(boolean automaticServerList) {
        this.automaticServerList = automaticServerList;
    }

    /**
     * @return the instanceGuid
     */
    public String getInstanceGuid() {
        return instanceGuid;
    }

    /**
     * @param instanceGuid
     *            the instanceGuid to set
     */
    public void setInstanceGuid(String instanceGuid) {
        this.instanceGuid = instanceGuid;
    }

    /**
     * Getter method for instanceName.
     * 
     * @return instanceName
     */
    public String getInstanceName() {
        return instanceName;
    }

    /**
     * Setter method for instanceName.
     * 
     * @param instanceName
     *            instanceName to be set.
     */
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AgentProtocolServerListDTO)) {
            return false;
        }
        AgentProtocolServerListDTO rhs = (AgentProtocolServerListDTO) obj;
        return new EqualsBuilder().append(guid, rhs.guid).append(instanceGuid, rhs.instanceGuid)
                .append(lastUpdatedOn, rhs.lastUpdatedOn).append(lastUpdatedBy, rhs.lastUpdatedBy)
                .append(notes, rhs.notes).append(agentProtocolServerDTOs,
                        rhs.agentProtocolServerDTOs).append(timeStamp, rhs.timeStamp).append(
                        rowVersion, rhs.rowVersion).append(name, rhs.name).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(-989951761, -179827273).append(guid).append(instanceGuid).append(
                lastUpdatedOn).append(lastUpdatedBy).append(notes).append(agentProtocolServerDTOs)
                .append(timeStamp).append(rowVersion).append(name).toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(guid).append("instanceGuid", instanceGuid).append(
                "instanceName", instanceName).append("lastUpdatedOn", lastUpdatedOn).append(
                "lastUpdatedBy", lastUpdatedBy).append("notes", notes).append("name", name).append(
                "timeStamp", timeStamp).append("agentProtocolServers", agentProtocolServerDTOs)
                .append("rowVersion", rowVersion).toString();
    }
}
