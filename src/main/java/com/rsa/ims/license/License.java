/*
 * Serializable bean holding the parsed fields of one licence: its identity, deployment and node,
 * customer and product details, free-form product data, and its rules as strategies and features.
 * Every field is read and written through plain accessors with no checks, and each stays null
 * until it is set. LicenseServiceImpl.lookupLicense gets an instance from the previewer and then
 * sets the install date from the ims_license row.
 */
package com.rsa.ims.license;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * An installed licence.
 */
public class License implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private Date creationDate;

    private String deployment;

    private String node;

    private String category;

    private String version;

    private String customer;

    private String customerAccountId;

    private String product;

    private String productId;

    /**
     * LicenseVersionCheck.isLicenseProductVersionValid checks this against PRODUCT_VERSION "8.0":
     * it accepts "8" or any value starting "8." and refuses null.
     */
    private String productVersion;

    /**
     * Free-form values keyed by name, stored exactly as given.
     */
    private Map<String, Object> productData;

    /**
     * Set by LicenseServiceImpl.lookupLicense from the install_date column after the text is
     * parsed, not from the licence text itself.
     */
    private Date installDate;

    /**
     * The strategies of the licence as a whole; each Feature in features also carries its own
     * list.
     */
    private Collection<Strategy> strategies;

    private Collection<Feature> features;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getDeployment() {
        return deployment;
    }

    public void setDeployment(String deployment) {
        this.deployment = deployment;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCustomerAccountId() {
        return customerAccountId;
    }

    public void setCustomerAccountId(String customerAccountId) {
        this.customerAccountId = customerAccountId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public Map<String, Object> getProductData() {
        return productData;
    }

    public void setProductData(Map<String, Object> productData) {
        this.productData = productData;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

    public Collection<Strategy> getStrategies() {
        return strategies;
    }

    public void setStrategies(Collection<Strategy> strategies) {
        this.strategies = strategies;
    }

    public Collection<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(Collection<Feature> features) {
        this.features = features;
    }
}
