-- The agents-servers part's tables: hosts, agents, their group links, agent protocol servers and
-- their lists, and the agent instances, kept in the schemas the agent instance SQL names (rsa_rep
-- replicated, rsa_norep local, rsa_logrep the authentication log).
-- Idempotent; run at every start after core-schema.sql.
CREATE TABLE IF NOT EXISTS am_host (
    id VARCHAR(48) PRIMARY KEY,
    notes VARCHAR(255),
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    name VARCHAR(256) NOT NULL UNIQUE,
    rowversion BIGINT NOT NULL DEFAULT 0,
    is_primary_server BOOLEAN NOT NULL DEFAULT FALSE,
    is_server BOOLEAN NOT NULL DEFAULT FALSE,
    primary_ip VARCHAR(15) UNIQUE,
    serverinstanceid VARCHAR(32) UNIQUE
);
-- The agents: only the columns the agent instance search reads (the Agent entity is not mapped).
CREATE TABLE IF NOT EXISTS am_agent (
    id VARCHAR(48) PRIMARY KEY,
    owner_id VARCHAR(48),
    host_id VARCHAR(48) NOT NULL UNIQUE REFERENCES am_host (id)
);
CREATE TABLE IF NOT EXISTS am_agent_group (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    agentid VARCHAR(32) NOT NULL,
    groupid VARCHAR(32) NOT NULL,
    row_version BIGINT
);
CREATE TABLE IF NOT EXISTS am_agent_protocol_server (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    instanceid VARCHAR(32),
    rowversion BIGINT NOT NULL DEFAULT 0,
    is_server_running BOOLEAN,
    host_id VARCHAR(48) NOT NULL UNIQUE REFERENCES am_host (id)
);
CREATE TABLE IF NOT EXISTS am_server_alias (
    server_id VARCHAR(48) NOT NULL REFERENCES am_agent_protocol_server (id) ON DELETE CASCADE,
    ip_addr VARCHAR(255) NOT NULL UNIQUE,
    PRIMARY KEY (server_id, ip_addr)
);
CREATE TABLE IF NOT EXISTS am_agent_protocol_server_list (
    id VARCHAR(48) PRIMARY KEY,
    last_updated_by VARCHAR(255),
    last_updated_on TIMESTAMP,
    notes VARCHAR(255),
    instanceid VARCHAR(32) UNIQUE,
    name VARCHAR(256) NOT NULL UNIQUE,
    rowversion BIGINT NOT NULL DEFAULT 0,
    timestamp TIMESTAMP
);
CREATE TABLE IF NOT EXISTS am_aps_linkwith_aps_list (
    agent_protocol_server_list_id VARCHAR(48) NOT NULL REFERENCES am_agent_protocol_server_list (id) ON DELETE CASCADE,
    agent_protocol_server_id VARCHAR(48) NOT NULL REFERENCES am_agent_protocol_server (id) ON DELETE CASCADE,
    PRIMARY KEY (agent_protocol_server_list_id, agent_protocol_server_id)
);
CREATE SCHEMA IF NOT EXISTS rsa_rep;
CREATE SCHEMA IF NOT EXISTS rsa_norep;
CREATE SCHEMA IF NOT EXISTS rsa_logrep;
CREATE TABLE IF NOT EXISTS rsa_rep.am_agent_instance (
    id VARCHAR(48) PRIMARY KEY,
    agent_id VARCHAR(48) NOT NULL REFERENCES am_agent (id) ON DELETE CASCADE,
    component VARCHAR(255),
    hostname VARCHAR(255),
    last_auth TIMESTAMP,
    last_ip VARCHAR(64),
    software_id VARCHAR(255),
    platform VARCHAR(255),
    version VARCHAR(255),
    row_version BIGINT NOT NULL DEFAULT 0,
    opt_arg1 VARCHAR(255),
    opt_arg2 VARCHAR(255),
    opt_arg3 VARCHAR(255),
    language VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS rsa_norep.am_agent_instance_temp (
    agent_id VARCHAR(48),
    last_ip VARCHAR(64),
    last_auth TIMESTAMP,
    more_args VARCHAR(4000)
);
CREATE TABLE IF NOT EXISTS rsa_logrep.ims_log_audit_rt (
    agent_id VARCHAR(48),
    client_ip VARCHAR(64),
    utc_log_time TIMESTAMP,
    more_args VARCHAR(4000),
    action_key VARCHAR(255),
    result_key VARCHAR(255)
);
-- The agent instance search names AM_AGENT_INSTANCE without its schema: the database's sessions
-- find it through the search path.
DO 'BEGIN EXECUTE ''ALTER DATABASE '' || quote_ident(current_database()) || '' SET search_path = "$user", public, rsa_rep, rsa_norep, rsa_logrep''; END';
