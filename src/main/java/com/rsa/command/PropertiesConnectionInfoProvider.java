/*
 * Serves connection values by key from properties merged by Spring's PropertiesLoaderSupport, plus
 * an optional file. JVM system properties are consulted according to a mode. afterPropertiesSet
 * builds the map once and must run before getStringValue, because the map stays null until then.
 * The mode decides whether system properties win over the map, back it up, or are ignored.
 */
package com.rsa.command;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.Constants;
import org.springframework.core.io.support.PropertiesLoaderSupport;

/**
 * A connection info provider backed by <code>java.util.Properties</code>.
 */
public class PropertiesConnectionInfoProvider extends PropertiesLoaderSupport implements ConnectionInfoProvider, InitializingBean {

	public static final int SYSTEM_PROPERTIES_MODE_NEVER =  0;
	public static final int SYSTEM_PROPERTIES_MODE_FALLBACK = 1;
	public static final int SYSTEM_PROPERTIES_MODE_OVERRIDE = 2;

	private static final Constants CONSTANTS = new Constants(
			PropertiesConnectionInfoProvider.class);

	private Properties properties = null;
	private String propertiesFile = null;
	/**
	 * The default of 1 is the fallback mode. Any value other than 1 or 2 behaves like the never
	 * mode.
	 */
	private int systemPropertiesMode = 1;

	/*
	 * (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {

		this.properties = mergeProperties();
		if (this.propertiesFile != null) {
			InputStream is = new FileInputStream(this.propertiesFile);
			Properties props = new Properties();

			try {
				props.load(is);
			} finally {
				is.close();
			}
			// File entries are added after the merged set, so a key present in both takes the
			// value from the file.
			this.properties.putAll(props);
		}

		// This check runs after both sources are loaded, so either source alone is enough.
		if (this.properties.isEmpty()) {
			throw new IllegalArgumentException("Must provide either a properties file or a collection of properties");
		}
	}

    public void setSystemPropertiesModeName(String constantName)
            throws IllegalArgumentException {
        // Spring's Constants maps a field name such as "SYSTEM_PROPERTIES_MODE_OVERRIDE" to its
        // value, 2. A name with no matching constant throws.
        this.systemPropertiesMode = CONSTANTS.asNumber(constantName)
                .intValue();
    }

    public void setSystemPropertiesMode(int systemPropertiesMode) {
        this.systemPropertiesMode = systemPropertiesMode;
    }

    @Deprecated
	public void setPropertiesFile(String propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	@Override
	public String getStringValue(String key)
			throws MissingConnectionInfoException {

		String propVal = null;
		// Example: with key "host" in the map and -Dhost also set, the override mode returns the
		// system value, while the fallback and never modes return the map value. If only -Dhost
		// exists, the fallback mode returns it and the never mode throws.
		if (this.systemPropertiesMode == SYSTEM_PROPERTIES_MODE_OVERRIDE) {
			propVal = System.getProperty(key);
		}

		if (propVal == null) {
			propVal = this.properties.getProperty(key);
		}

		if (propVal == null && this.systemPropertiesMode == SYSTEM_PROPERTIES_MODE_FALLBACK) {
			propVal = System.getProperty(key);
		}

		if (propVal == null) {
			throw new MissingConnectionInfoException(new StringBuilder().append("Value for key ").append(key).append(" not found.").toString());
		}

		return propVal;
	}
}
