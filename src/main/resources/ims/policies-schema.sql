-- The policies-config part's tables: the offline authentication policies, the PIN and fixed passcode
-- histories, and the links that give each security domain its token, offline authentication and
-- agent configuration policy. Idempotent; run at every start after core-schema.sql.
CREATE TABLE IF NOT EXISTS am_offline_authn_policy (
    id VARCHAR(48) PRIMARY KEY,
    owner_id VARCHAR(48),
    notes VARCHAR(255),
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    name VARCHAR(128) NOT NULL,
    is_realm_default BOOLEAN,
    is_system_default BOOLEAN NOT NULL DEFAULT FALSE,
    rowversion BIGINT NOT NULL DEFAULT 0,
    is_offline_auth_allowed BOOLEAN,
    num_offline_auth_days INTEGER,
    is_login_password_allowed BOOLEAN,
    warningdays INTEGER,
    is_ea_tokencode_allowed BOOLEAN,
    is_ea_passcode_allowed BOOLEAN,
    ea_code_valid_days INTEGER,
    pinless_tokens_allowed BOOLEAN,
    staticpasswordsallowed BOOLEAN,
    pinpad_tokens_allowed BOOLEAN,
    min_pin_prn_len INTEGER,
    failedauthlimit INTEGER,
    defaultpepper INTEGER,
    uploadlogentries BOOLEAN NOT NULL DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS am_sec_domain_offln_authn_pol (
    sd_id VARCHAR(48) PRIMARY KEY,
    policy_id VARCHAR(48) NOT NULL
);
CREATE TABLE IF NOT EXISTS am_sec_domain_token_policy (
    sd_id VARCHAR(48) PRIMARY KEY,
    policy_id VARCHAR(48) NOT NULL
);
CREATE TABLE IF NOT EXISTS am_sec_domain_agent_cfg_pol (
    sd_id VARCHAR(48) PRIMARY KEY,
    policy_id VARCHAR(48) NOT NULL
);
CREATE TABLE IF NOT EXISTS am_token_pin_history (
    id VARCHAR(48) PRIMARY KEY,
    token_id VARCHAR(48) NOT NULL,
    data VARCHAR(256) NOT NULL,
    sequence TIMESTAMP,
    rowversion BIGINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS am_fixed_passcode_history (
    id VARCHAR(48) PRIMARY KEY,
    principal_id VARCHAR(48) NOT NULL,
    data VARCHAR(256) NOT NULL,
    sequence TIMESTAMP,
    rowversion BIGINT NOT NULL DEFAULT 0
);
