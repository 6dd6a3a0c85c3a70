/*
 * Holds the inputs of a modify request in one object. The personnel id, target id and reference
 * data are fixed at construction, and every other value is filled in later through its setter.
 * Getters hand back the stored references themselves, so a caller that changes a returned map,
 * list or set changes this object's contents too.
 */
package eldevan.connector.cerner.model;

import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.Item;

/**
 * What a modify request is built from: the personnel, its target, the items to apply, and the reference data,
 * relationship ids and settings they are translated with.
 */
public class UpdateParameter {

    private final String id;
    private final String targetId;
    /**
     * Map of maps stored exactly as passed to the constructor; no copy is taken.
     */
    private final Map<String, Map<String, String>> referenceData;
    /**
     * Values that have not been set stay null, and disAssociateAccount stays false, until their
     * setters run, so readers must allow for null.
     */
    private String cernerDelimiter;
    private String version;
    private Map<String, String> contentIdMap;
    private List<Item> items;
    private boolean disAssociateAccount;
    private String username;
    private Set<String> schemaAttributes;

    /**
     * Only three values are required up front; whoever builds a modify request must call the
     * setters it needs before the object is used.
     */
    public UpdateParameter(String id, String targetId, Map<String, Map<String, String>> referenceData) {
        this.id = id;
        this.targetId = targetId;
        this.referenceData = referenceData;
    }

    public String getId() {
        return id;
    }

    public String getTargetId() {
        return targetId;
    }

    public Map<String, Map<String, String>> getReferenceData() {
        return referenceData;
    }

    public String getCernerDelimiter() {
        return cernerDelimiter;
    }

    public void setCernerDelimiter(String cernerDelimiter) {
        this.cernerDelimiter = cernerDelimiter;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getContentIdMap() {
        return contentIdMap;
    }

    public void setContentIdMap(Map<String, String> contentIdMap) {
        this.contentIdMap = contentIdMap;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public boolean isDisAssociateAccount() {
        return disAssociateAccount;
    }

    public void setDisAssociateAccount(boolean disAssociateAccount) {
        this.disAssociateAccount = disAssociateAccount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Set<String> getSchemaAttributes() {
        return schemaAttributes;
    }

    public void setSchemaAttributes(Set<String> schemaAttributes) {
        this.schemaAttributes = schemaAttributes;
    }
}
