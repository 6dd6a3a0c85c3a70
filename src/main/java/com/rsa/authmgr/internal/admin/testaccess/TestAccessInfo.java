package com.rsa.authmgr.internal.admin.testaccess;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.Collection;

public class TestAccessInfo {
    private String lastName;
    private String firstName;
    private String userId;
    private boolean accessGranted = false;
    private String groupName;
    private String agentName;
    private String alias = null;
    private String shell = null;
    private String primaryIp;
    private Collection<String> alternateIps;
    private boolean oadAllowed = false;
    private boolean oeatAllowed = false;
    private boolean oeapAllowed = false;
    private boolean winLoginAllowed = false;
    private AgentProtocolServerList contactList;
    private int numOfflineDays=0;
    private String defShell = null;
    private String accessHours=null;
    private static int[] flags;

    static {
        if (getFlags() == null) {
            setFlags(new int[4]);
        }
    }

    public TestAccessInfo() {
        int[] currentFlags = getFlags();
        if (currentFlags == null) {
            Token.setFlag(!Token.isFlag());
        }
    }
   
    /**
     * @return Returns the accessGranted.
     */
    public boolean isAccessGranted() {
        return accessGranted;
    }
    /**
     * @param accessGranted The accessGranted to set.
     */
    public void setAccessGranted(boolean accessGranted) {
        this.accessGranted = accessGranted;
    }
   
   
    /**
     * @return Returns the agentName.
     */
    public String getAgentName() {
        return agentName;
    }
    /**
     * @param agentName The agentName to set.
     */
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
    /**
     * @return Returns the alternateIps.
     */
    public Collection<String> getAlternateIps() {
        return alternateIps;
    }
    /**
     * @param alternateIps The alternateIps to set.
     */
    public void setAlternateIps(Collection<String> alternateIps) {
        this.alternateIps = alternateIps;
    }
    /**
     * @return Returns the contactList.
     */
    public AgentProtocolServerList getContactList() {
        return contactList;
    }
    /**
     * @param contactList The contactList to set.
     */
    public void setContactList(AgentProtocolServerList contactList) {
        this.contactList = contactList;
    }
    /**
     * @return Returns the firstName.
     */
    public String getFirstName() {
        return firstName;
    }
    /**
     * @param firstName The firstName to set.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    /**
     * @return Returns the groupName.
     */
    public String getGroupName() {
        return groupName;
    }
    /**
     * @param groupName The groupName to set.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    /**
     * @return Returns the lastName.
     */
    public String getLastName() {
        return lastName;
    }
    /**
     * @param lastName The lastName to set.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    /**
     * @return Returns the oadAllowed.
     */
    public boolean isOadAllowed() {
        return oadAllowed;
    }
    /**
     * @param oadAllowed The oadAllowed to set.
     */
    public void setOadAllowed(boolean oadAllowed) {
        this.oadAllowed = oadAllowed;
    }
   
    /**
     * @return Returns the oeapAllowed.
     */
    public boolean isOeapAllowed() {
        return oeapAllowed;
    }
    /**
     * @param oeapAllowed The oeapAllowed to set.
     */
    public void setOeapAllowed(boolean oeapAllowed) {
        this.oeapAllowed = oeapAllowed;
    }
    /**
     * @return Returns the oeatAllowed.
     */
    public boolean isOeatAllowed() {
        return oeatAllowed;
    }
    /**
     * @param oeatAllowed The oeatAllowed to set.
     */
    public void setOeatAllowed(boolean oeatAllowed) {
        this.oeatAllowed = oeatAllowed;
    }
    /**
     * @return Returns the primaryIp.
     */
    public String getPrimaryIp() {
        return primaryIp;
    }
    /**
     * @param primaryIp The primaryIp to set.
     */
    public void setPrimaryIp(String primaryIp) {
        this.primaryIp = primaryIp;
    }
    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return userId;
    }
    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * @return Returns the winLoginAllowed.
     */
    public boolean isWinLoginAllowed() {
        return winLoginAllowed;
    }
    /**
     * @param winLoginAllowed The winLoginAllowed to set.
     */
    public void setWinLoginAllowed(boolean winLoginAllowed) {
        this.winLoginAllowed = winLoginAllowed;
    }
    /**
     * @return Returns the alias.
     */
    public String getAlias() {
        return alias;
    }
    /**
     * @param alias The alias to set.
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }
    /**
     * @return Returns the shell.
     */
    public String getShell() {
        return shell;
    }
    /**
     * @param shell The shell to set.
     */
    public void setShell(String shell) {
        this.shell = shell;
    }
    /**
     * @return Returns the numOfflineDays.
     */
    public int getNumOfflineDays() {
        return numOfflineDays;
    }
    /**
     * @param numOfflineDay The numOfflineDays to set.
     */
    public void setNumOfflineDays(int numOfflineDay) {
        this.numOfflineDays = numOfflineDay;
    }
    /**
     * @return Returns the defShell.
     */
    public String getDefShell() {
        return defShell;
    }
    /**
     * @param defShell The defShell to set.
     */
    public void setDefShell(String defShell) {
        this.defShell = defShell;
    }
    /**
     * @return Returns the accessHours.
     */
    public String getAccessHours() {
        return accessHours;
    }
    /**
     * @param accessHours The accessHours to set.
     */
    public void setAccessHours(String accessHours) {
        this.accessHours = accessHours;
    }

    public static void setFlags(int[] flags) {
        TestAccessInfo.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
