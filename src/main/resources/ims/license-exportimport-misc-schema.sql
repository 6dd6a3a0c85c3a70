-- The tables of the licence, export/import, PUK, CT-KIP, batch job results and file parts.
CREATE TABLE IF NOT EXISTS am_bco_activations (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    license_uid VARCHAR(50) NOT NULL UNIQUE,
    security_block VARCHAR(200) NOT NULL
);
CREATE TABLE IF NOT EXISTS am_token_puk (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    key_set_version SMALLINT NOT NULL,
    security_domain_aid VARCHAR(16) NOT NULL,
    smart_chip_serial_number VARCHAR(16) NOT NULL,
    token_serial_number VARCHAR(12) NOT NULL,
    sb_1 VARCHAR(400) NOT NULL
);
CREATE TABLE IF NOT EXISTS am_ctkip_authcode (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    security_domain_id VARCHAR(48),
    tokentype INTEGER,
    tokensubtype VARCHAR(64),
    principalid VARCHAR(48),
    token_id VARCHAR(48),
    token_serial_num VARCHAR(12) NOT NULL UNIQUE,
    is_token_assigned BOOLEAN,
    is_token_enabled BOOLEAN,
    is_group_authcode BOOLEAN,
    authcode VARCHAR(1000) NOT NULL UNIQUE,
    auth_code_expires_on TIMESTAMP
);
CREATE TABLE IF NOT EXISTS am_file_data (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    security_domain_id VARCHAR(48),
    file_content TEXT,
    admin_id VARCHAR(256) NOT NULL,
    file_name VARCHAR(256) NOT NULL,
    time_to_live TIMESTAMP
);
CREATE TABLE IF NOT EXISTS am_batch_job_results (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    batch_job_id VARCHAR(48),
    file_data_id VARCHAR(48) REFERENCES am_file_data (id)
);
CREATE TABLE IF NOT EXISTS am_batch_job_result_values (
    results_id VARCHAR(48) NOT NULL REFERENCES am_batch_job_results (id) ON DELETE CASCADE,
    name VARCHAR(255) NOT NULL,
    value VARCHAR(1024),
    PRIMARY KEY (results_id, name)
);
