-- The radius part's tables: RADIUS servers, clients, profiles and their attributes, and the links
-- between agents and RADIUS clients. Idempotent; run at every start after core-schema.sql.
CREATE TABLE IF NOT EXISTS am_radius_server (
    id VARCHAR(48) PRIMARY KEY,
    security_domain_id VARCHAR(48),
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    rowversion BIGINT NOT NULL DEFAULT 0,
    host_id VARCHAR(48),
    replica_type VARCHAR(16),
    admin_port INTEGER NOT NULL DEFAULT 0,
    admin_username VARCHAR(255),
    admin_password VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS am_radius_server_alt_ip (
    server_id VARCHAR(48) NOT NULL REFERENCES am_radius_server (id) ON DELETE CASCADE,
    ip_addr VARCHAR(64) NOT NULL,
    PRIMARY KEY (server_id, ip_addr)
);
CREATE TABLE IF NOT EXISTS am_radius_client (
    id VARCHAR(48) PRIMARY KEY,
    security_domain_id VARCHAR(48),
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    rowversion BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    ip_address VARCHAR(64),
    ipv6_address VARCHAR(64),
    description VARCHAR(255),
    make_and_model VARCHAR(255),
    shared_secret VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS am_radius_profile (
    id VARCHAR(48) PRIMARY KEY,
    security_domain_id VARCHAR(48),
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    rowversion BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(200) NOT NULL UNIQUE,
    description VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS am_radius_profile_attr (
    id VARCHAR(48) PRIMARY KEY,
    security_domain_id VARCHAR(48),
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    rowversion BIGINT NOT NULL DEFAULT 0,
    profile_id VARCHAR(48) REFERENCES am_radius_profile (id) ON DELETE CASCADE,
    attribute_list_type VARCHAR(50),
    attribute_name VARCHAR(50),
    attribute_type VARCHAR(32),
    attribute_value VARCHAR(255),
    is_echo BOOLEAN NOT NULL DEFAULT FALSE,
    is_default BOOLEAN NOT NULL DEFAULT FALSE,
    is_multi_valued BOOLEAN NOT NULL DEFAULT FALSE,
    is_encrypted BOOLEAN NOT NULL DEFAULT FALSE,
    order_number NUMERIC
);
CREATE TABLE IF NOT EXISTS am_agent_radius_client (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    rowversion BIGINT NOT NULL DEFAULT 0,
    agent_id VARCHAR(48) NOT NULL UNIQUE,
    radius_client_id VARCHAR(48) NOT NULL REFERENCES am_radius_client (id) ON DELETE CASCADE
);
