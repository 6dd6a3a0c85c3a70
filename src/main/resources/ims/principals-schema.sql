-- The tables of the principals-trust part (principals' and groups' authentication manager data,
-- aliases, attribute categories, definitions and values).
CREATE TABLE IF NOT EXISTS am_principal (
    id VARCHAR(48) PRIMARY KEY,
    default_shell VARCHAR(255),
    default_userid_shell_allowed BOOLEAN NOT NULL DEFAULT FALSE,
    radius_profile_id VARCHAR(48)
);
CREATE TABLE IF NOT EXISTS am_principal_alias (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    alias_name VARCHAR(255),
    group_id VARCHAR(48),
    shell_path VARCHAR(255),
    principal_id VARCHAR(48) REFERENCES am_principal (id),
    radius_profile_id VARCHAR(48)
);
-- The principals' login names, as the alias search reads them.
CREATE OR REPLACE VIEW ims_principal_data AS
    SELECT id, login_uid AS loginuid, identity_source_id AS identity_src_id FROM ims_principal;
CREATE TABLE IF NOT EXISTS am_group (
    id VARCHAR(48) PRIMARY KEY,
    access_hours VARCHAR(255),
    rowversion BIGINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS am_attr_categories (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    domain_object_type VARCHAR(32),
    is_editable_ind BOOLEAN,
    label_key VARCHAR(255) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS am_attr_definitions (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    security_domain_id VARCHAR(48),
    attr_name VARCHAR(50) NOT NULL,
    attr_number BIGINT,
    attr_type VARCHAR(32) NOT NULL,
    attr_default VARCHAR(1000),
    is_defaulteditable_ind BOOLEAN,
    imsattrlogicalid VARCHAR(32),
    is_multivalued_ind BOOLEAN,
    is_required_ind BOOLEAN,
    rowversion BIGINT,
    attr_category_id VARCHAR(48) REFERENCES am_attr_categories (id)
);
CREATE TABLE IF NOT EXISTS am_principal_attr_values (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    security_domain_id VARCHAR(48),
    attr_definition_id VARCHAR(32),
    rowversion BIGINT,
    value VARCHAR(1000),
    principal_id VARCHAR(48) REFERENCES am_principal (id)
);
CREATE TABLE IF NOT EXISTS am_remote_principal_att_values (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    security_domain_id VARCHAR(48),
    attr_definition_id VARCHAR(32),
    rowversion BIGINT,
    value VARCHAR(1000),
    remote_principal_id VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS am_token_attr_values (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    security_domain_id VARCHAR(48),
    attr_definition_id VARCHAR(32),
    rowversion BIGINT,
    value VARCHAR(1000),
    token_id VARCHAR(48)
);
