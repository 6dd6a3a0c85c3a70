-- Tables of the server's foundation and the seed data of a fresh installation.
CREATE TABLE IF NOT EXISTS ims_config_value (
    instance_id VARCHAR(48) NOT NULL,
    name VARCHAR(255) NOT NULL,
    value VARCHAR(4000),
    PRIMARY KEY (instance_id, name)
);
ALTER TABLE ims_config_value ADD COLUMN IF NOT EXISTS value_type VARCHAR(64) NOT NULL DEFAULT 'java.lang.String';
CREATE TABLE IF NOT EXISTS ims_instance (
    id VARCHAR(48) PRIMARY KEY,
    hostname VARCHAR(255) NOT NULL,
    is_primary BOOLEAN NOT NULL,
    version VARCHAR(32) NOT NULL
);
CREATE TABLE IF NOT EXISTS ims_node (
    instance_id VARCHAR(48) NOT NULL REFERENCES ims_instance (id),
    listening_address VARCHAR(255) NOT NULL,
    PRIMARY KEY (instance_id, listening_address)
);
CREATE TABLE IF NOT EXISTS ims_replica_status (
    instance_id VARCHAR(48) PRIMARY KEY REFERENCES ims_instance (id),
    status VARCHAR(32) NOT NULL
);
CREATE TABLE IF NOT EXISTS ims_identity_source (
    id VARCHAR(48) PRIMARY KEY,
    name VARCHAR(255) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS ims_security_domain (
    id VARCHAR(48) PRIMARY KEY,
    parent_id VARCHAR(48) REFERENCES ims_security_domain (id),
    top_level_id VARCHAR(48) NOT NULL,
    name VARCHAR(255) NOT NULL,
    description VARCHAR(1024),
    row_version INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS ims_realm_identity_source (
    realm_id VARCHAR(48) NOT NULL REFERENCES ims_security_domain (id),
    identity_source_id VARCHAR(48) NOT NULL REFERENCES ims_identity_source (id),
    PRIMARY KEY (realm_id, identity_source_id)
);
CREATE TABLE IF NOT EXISTS ims_principal (
    id VARCHAR(48) PRIMARY KEY,
    identity_source_id VARCHAR(48) NOT NULL REFERENCES ims_identity_source (id),
    security_domain_id VARCHAR(48) NOT NULL REFERENCES ims_security_domain (id),
    login_uid VARCHAR(255) NOT NULL,
    first_name VARCHAR(255),
    last_name VARCHAR(255),
    email VARCHAR(255),
    password VARCHAR(255),
    is_administrator BOOLEAN NOT NULL DEFAULT FALSE,
    is_registered BOOLEAN NOT NULL DEFAULT FALSE,
    row_version INTEGER NOT NULL DEFAULT 0,
    UNIQUE (identity_source_id, login_uid)
);
CREATE TABLE IF NOT EXISTS ims_license (
    id VARCHAR(48) PRIMARY KEY,
    license_id VARCHAR(255) NOT NULL,
    product_id VARCHAR(255) NOT NULL,
    license_text TEXT NOT NULL,
    install_date TIMESTAMP NOT NULL
);
CREATE TABLE IF NOT EXISTS ims_managed_key (
    scope VARCHAR(48) NOT NULL,
    name VARCHAR(255) NOT NULL,
    kind VARCHAR(16) NOT NULL,
    data TEXT NOT NULL,
    PRIMARY KEY (scope, name)
);
CREATE TABLE IF NOT EXISTS ucm_request (
    id VARCHAR(48) PRIMARY KEY,
    provisionee VARCHAR(48) NOT NULL,
    created_by VARCHAR(48) NOT NULL,
    created_on TIMESTAMP NOT NULL,
    operation VARCHAR(32) NOT NULL,
    status INTEGER NOT NULL,
    workflow_request VARCHAR(255)
);

-- A fresh installation: this primary instance, the internal identity source, the top-level
-- security domain (realm) linked to it, and its super administrator "admin" (password "admin",
-- to be changed after installation).
INSERT INTO ims_instance (id, hostname, is_primary, version)
    VALUES ('ims.00000000000000000000000000000003', 'localhost', TRUE, '8.0.0.0.0') ON CONFLICT DO NOTHING;
INSERT INTO ims_node (instance_id, listening_address)
    VALUES ('ims.00000000000000000000000000000003', '127.0.0.1') ON CONFLICT DO NOTHING;
INSERT INTO ims_identity_source (id, name)
    VALUES ('ims.00000000000000000000000000000004', 'Internal Database') ON CONFLICT DO NOTHING;
INSERT INTO ims_security_domain (id, parent_id, top_level_id, name, description)
    VALUES ('ims.00000000000000000000000000000005', NULL, 'ims.00000000000000000000000000000005',
            'SystemDomain', 'The top-level security domain') ON CONFLICT DO NOTHING;
INSERT INTO ims_realm_identity_source (realm_id, identity_source_id)
    VALUES ('ims.00000000000000000000000000000005', 'ims.00000000000000000000000000000004') ON CONFLICT DO NOTHING;
INSERT INTO ims_principal (id, identity_source_id, security_domain_id, login_uid, first_name, last_name, password,
                           is_administrator, is_registered)
    VALUES ('ims.00000000000000000000000000000006', 'ims.00000000000000000000000000000004',
            'ims.00000000000000000000000000000005', 'admin', 'Super', 'Admin',
            'SHA-256$AAAAAAAAAAAAAAAAAAAAAA==$24vglSuGNT+JANLh6jiRsqjeYGbMqMOUrRDgoGVOlLc=', TRUE, TRUE) ON CONFLICT DO NOTHING;
