/*
 * Holds size figures for one table: the schema and table names, the size as a long and the row
 * count as an int. They are filled either through the four-argument constructor or through the
 * setters after the empty one.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

public class DatabaseStatistics {
	private String schemaName;
	private String tableName;
	private long tableSize;
	private int rowCount;

	public DatabaseStatistics() {
	}

	public DatabaseStatistics(String schemaName, String tableName,
			long tableSize, int rowCount) {
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.tableSize = tableSize;
		this.rowCount = rowCount;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public long getTableSize() {
		return tableSize;
	}

	public void setTableSize(long tableSize) {
		this.tableSize = tableSize;
	}

	/**
	 * The row count is exposed as getRow_count and setRow_count, so code looking for a getRowCount
	 * accessor will not find it.
	 */
	public int getRow_count() {
		return rowCount;
	}

	public void setRow_count(int rowCount) {
		this.rowCount = rowCount;
	}
	
	
}
