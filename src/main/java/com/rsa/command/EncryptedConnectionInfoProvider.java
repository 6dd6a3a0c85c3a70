/*
 * Answers connection-info lookups by calling, through reflection, a getStringValue(String) method
 * on an injected object of any type. setServerAccessInfo must run before afterPropertiesSet, which
 * looks up the Method and caches it. getStringValue then invokes that method for each key and
 * turns reflection failures into MissingConnectionInfoException.
 */
package com.rsa.command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.beans.factory.InitializingBean;

/**
 * A connection info provider that delegates to the getStringValue method of
 * a configured server access info object.
 */
public class EncryptedConnectionInfoProvider implements ConnectionInfoProvider, InitializingBean {

	private Method getStringValue = null;
	private Object serverAccessInfo = null;

	@Override
	public String getStringValue(String key) throws MissingConnectionInfoException {
		try {
			return (String) getStringValue.invoke(this.serverAccessInfo, key);
		}
		catch (IllegalArgumentException ex) {
			throw new MissingConnectionInfoException(ex);
		}
		catch (IllegalAccessException ex) {
			throw new MissingConnectionInfoException(ex);
		}
		catch (InvocationTargetException ex) {
			// The target's own exception is passed on instead of the reflection wrapper, and the
			// wrapper is used only when it has no cause.
			Throwable t = ex.getCause();
			if (t == null) {
				t = ex;
			}
			throw new MissingConnectionInfoException(t);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		if (this.serverAccessInfo == null) {
			throw new IllegalArgumentException(new StringBuilder().append("serverAccessInfo property not set for bean ").append(getClass().getName()).toString());
		}

		// getDeclaredMethod finds only a method declared on the object's exact class, not an
		// inherited one. If none exists it throws NoSuchMethodException, which fails bean
		// initialisation.
		this.getStringValue = this.serverAccessInfo.getClass().getDeclaredMethod("getStringValue", String.class);
	}

	public void setServerAccessInfo(Object serverAccessInfo) {
		this.serverAccessInfo = serverAccessInfo;
	}
}
