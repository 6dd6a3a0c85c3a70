/*
 * Holds the stored settings of a report query: identity, owner and principal, linked template,
 * last-update details, row version, chosen output column positions and email recipient options.
 * Most members are plain getter and setter pairs. Two helpers convert column positions to and from
 * comma-separated text; they work on their argument and return value, not on the field. The
 * protected clone copies every field into an instance the caller supplies.
 */
package com.rsa.reportframework.common;

import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

public class ReportQueryBase implements Serializable {
	public static final String NAME = "NAME";
    /**
     * The value of this key differs from its name, so refer to the constant rather than retyping
     * its text.
     */
    public static final String NAME_IN_SEARCH_SCHEDULE = "KEY2";
    public static final String OWNER = "OWNER";
	public static final String LAST_UPDATED_ON = "LAST_UPDATED_ON";
    public static final String LAST_UPDATED_BY = "LAST_UPDATED_BY";
    public static final String RUN_AS = "RUN_AS";
    public static final String TEMPLATE_NAME = "TEMPLATE_NAME";
    public static final String PRINCIPAL = "PRINCIPAL";
	
	private static final long serialVersionUID = 4947072585934714409L;
	/**
	 * The same separator is used for joining column positions and for splitting them back, so the
	 * two helpers read each other's output.
	 */
	private static final String DELIM = ",";
	
	private GUID guid;
	private GUID principal;
    private String principalName;
	private int rowVersion;
	private String name;
    private String lastUpdatedBy;
    private Date lastUpdatedOn;
    private GUID templateID;
    private String templateName;
    /**
     * Unlike the other fields this one has package access, so code in the same package can read or
     * set it without the accessors.
     */
    boolean runAs;
	private GUID owner;
    /**
     * May be null; the conversion helpers treat null as no column positions.
     */
    private int[] outputColumnIndex;
	private String description;
    private boolean systemEmailRecipientsEnabled;
    private boolean individualEmailRecipientsEnabled;
    private String emailRecipients;
    
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }
    
    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public int getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(int rowVersion) {
        this.rowVersion = rowVersion;
    }

    public GUID getOwner() {
        return owner;
    }

    public void setOwner(GUID owner) {
        this.owner = owner;
    }

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GUID getTemplateID() {
        return templateID;
    }

    public void setTemplateID(GUID templateID) {
        this.templateID = templateID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GUID getPrincipal() {
        return principal;
    }

    public void setPrincipal(GUID principal) {
        this.principal = principal;
    }

    public boolean isRunAs() {
        return runAs;
    }

    public void setRunAs(boolean runAs) {
        this.runAs = runAs;
    }

    public int[] getOutputColumnIndex() {
        return outputColumnIndex;
    }

    public void setOutputColumnIndex(int[] outputColumnIndex) {
        this.outputColumnIndex = outputColumnIndex;
    }

    /**
     * Joins the given array, not the field, into text; for example {3, 0, 7} becomes "3,0,7". A
     * null or empty array gives null rather than an empty string.
     */
    public String retrieveColumnIndexAsString(int[] colIndex) {
        String idxStr = null;
        if(colIndex!=null && colIndex.length>0) {
            StringBuffer sb = new StringBuffer();
            for(int j=0; j<colIndex.length; j++) {
                sb.append(colIndex[j]);
                // The separator goes only between elements, so the text never ends with a comma.
                if(j<colIndex.length-1)
                    sb.append(DELIM);
            }
            idxStr = sb.toString();
            return idxStr;
        }
        return idxStr;
    }

    /**
     * Reverses retrieveColumnIndexAsString: "3,0,7" becomes {3, 0, 7}. Null text gives null, but
     * an empty string gives an empty array because no tokens are found. StringTokenizer skips
     * repeated separators, so "1,,2" gives {1, 2}. Integer.parseInt throws NumberFormatException
     * on any token that is not a plain integer, including one with spaces such as " 2" in "1, 2".
     */
    public int[] updateColumnIndexByString(String idxStr) {
        int[] columnIndex = null;
        if(idxStr!=null) {
            StringTokenizer tokens = new StringTokenizer(idxStr, DELIM);
            // The array is sized from the token count before any token is consumed, so the loop
            // reads exactly that many tokens.
            columnIndex = new int[tokens.countTokens()];
            for(int i=0; i<columnIndex.length; i++) {
                columnIndex[i] = Integer.parseInt(tokens.nextToken());
            }
            return columnIndex;
        }
        return columnIndex;
    }
    
    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }
    
    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
    
    public boolean isSystemEmailRecipientsEnabled() {
        return systemEmailRecipientsEnabled;
    }

    public void setSystemEmailRecipientsEnabled(
            boolean isSystemEmailRecipientsEnabled) {
        this.systemEmailRecipientsEnabled = isSystemEmailRecipientsEnabled;
    }

    public boolean isIndividualEmailRecipientsEnabled() {
        return individualEmailRecipientsEnabled;
    }

    public void setIndividualEmailRecipientsEnabled(
            boolean isIndividualEmailRecipientsEnabled) {
        this.individualEmailRecipientsEnabled = isIndividualEmailRecipientsEnabled;
    }

    public String getEmailRecipients() {
        return emailRecipients;
    }

    public void setEmailRecipients(String emailRecipients) {
        this.emailRecipients = emailRecipients;
    }
    
	/**
	 * Copies all state into r and returns it. Because the caller supplies the target, a subclass
	 * can create an instance of its own type and fill in the base fields here. A null r throws
	 * NullPointerException at the first assignment. GUID, Date and String references are shared
	 * rather than duplicated, so a Date changed in place through one object also changes in the
	 * other.
	 */
	protected Object clone(ReportQueryBase r) {
        r.description = description;
        r.guid = guid;
        r.lastUpdatedBy = lastUpdatedBy;
        r.lastUpdatedOn = lastUpdatedOn;
        r.name = name;
        // The array is copied element by element, so changing one object's column positions leaves
        // the other's alone; null stays null.
        if(outputColumnIndex != null) {
            r.outputColumnIndex = new int[outputColumnIndex.length];
            for(int i = 0; i < outputColumnIndex.length; i++) {
                r.outputColumnIndex[i] = outputColumnIndex[i];
            }
        } else {
            r.outputColumnIndex = null;
        }
        r.owner = owner;
        r.principalName = principalName;
        r.principal = principal;
        r.rowVersion = rowVersion;
        r.runAs = runAs;
        r.templateID = templateID;
        r.templateName = templateName;
        r.systemEmailRecipientsEnabled = systemEmailRecipientsEnabled;
        r.individualEmailRecipientsEnabled = individualEmailRecipientsEnabled;
        r.emailRecipients = emailRecipients;
        
        return r;
    }
}
