package com.rsa.authmgr.admin.realmmgt.data;

/**
 * The values that a realm setting of a listed type can take. Its constants are the values of the
 * realm settings definitions, which no file of the program names: the converter and the validator
 * that read them hold empty masked string tables.
 */
public enum RealmSettingsValue {
}
