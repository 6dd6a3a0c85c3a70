/*
 * Converts session settings and resource-class settings between the business objects of
 * ConfigAdministration and their DTOs, in both directions. Business-to-DTO conversion reads
 * getters and passes GUIDs in typed form. DTO-to-business conversion builds new objects through
 * the ConfigAdministration bean. It rethrows the business layer's unknown-GUID-type and
 * configuration errors as command-layer exceptions. The resource-class array overloads map element
 * by element and keep null arrays and null elements as null.
 */
package com.rsa.session.config;

import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.session.ConfigAdministration;
import com.rsa.ims.session.ResourceClassConfig;
import com.rsa.ims.session.SessionConfig;

final class SessionConfigUtils {

	/**
	 * unique identifier used in serialization to determine if the classes are compatible
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Not instantiable; only the static helpers are used.
	 */
	private SessionConfigUtils() {}
	
	/**
	 * The bean is looked up by name from ComponentUtils on every call rather than being cached.
	 */
	static ConfigAdministration getConfigAdministration() {
		return (ConfigAdministration)ComponentUtils.getBean("SessionConfigAdministration");
	}

	/**
	 * Expects a non-null scBiz with a GUID and a command API timeout reference; both are passed on
	 * as typed GUIDs.
	 */
	static SessionConfigDTO convert(SessionConfig scBiz) {
		return new SessionConfigDTO(
				scBiz.getGuid().getTypedGuid(),
				scBiz.getMaximumSessionsCached(),
				scBiz.getConcurrentUserSessionLimit(),
				scBiz.getSingleUserSessionControl(),
				scBiz.getCommandApiTimeoutRef().getTypedGuid());
	}

	/**
	 * The result has the same length as the input; a null array gives null, and a null element
	 * gives null in the same slot.
	 */
	static ResourceClassConfigDTO[] convert(ResourceClassConfig[] rccBiz) {
		ResourceClassConfigDTO[] resourceClasses = null;
		if (rccBiz != null) {
			resourceClasses = new ResourceClassConfigDTO[rccBiz.length];
			for (int i = 0; i < rccBiz.length; ++i) {
				resourceClasses[i] = convert(rccBiz[i]);
			}
			
		}
		return resourceClasses;
	}
	
	static ResourceClassConfigDTO convert(ResourceClassConfig rccBiz) {
		if (rccBiz != null) {
			return new ResourceClassConfigDTO(rccBiz.getGuid().getTypedGuid(),
					rccBiz.getName(),
					rccBiz.isDefault(),
					rccBiz.getMaxSessionTimeToLive(),
					rccBiz.getMaxSessionInactivity(),
					rccBiz.getNotes());
		}
		
		return null;
	}

	/**
	 * scDTO must not be null. An unknown GUID type becomes InvalidArgumentException, and the
	 * business-layer InvalidConfigurationException is wrapped in the command-layer exception of
	 * the same simple name.
	 */
	static SessionConfig convert(SessionConfigDTO scDTO)
			throws InvalidConfigurationException, InvalidArgumentException {
		try {
			ConfigAdministration ca = getConfigAdministration();
			return ca.newSessionConfig(scDTO.getGuid(),
					scDTO.getMaximumSessionsCached(),
					scDTO.getConcurrentUserSessionLimit(),
					scDTO.getSingleUserSessionControl(),
					scDTO.getCommandApiTimeoutRef());
		} catch (GUID.UnknownGUIDTypeException e) {
			// The message is kept, and "INVALID_GUID" is passed as the error key.
			throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", null);
		} catch (com.rsa.common.InvalidConfigurationException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	static ResourceClassConfig[] convert(ResourceClassConfigDTO[] arcDTO)
			throws InvalidArgumentException, InvalidConfigurationException {
		ResourceClassConfig[] arccBiz = null;
		if (arcDTO != null) {
			arccBiz = new ResourceClassConfig[arcDTO.length];
			// A failure on any element propagates at once, so no partly filled array is returned.
			for (int i = 0; i < arccBiz.length; ++i) {
				arccBiz[i] = convert(arcDTO[i]);
			}
		}
		return arccBiz;
	}

	static ResourceClassConfig convert(ResourceClassConfigDTO rccDTO)
			throws InvalidArgumentException, InvalidConfigurationException {
		try {
			if (rccDTO != null) {
				ConfigAdministration ca = getConfigAdministration();
				// The DTO's isDefaultLifetime feeds the default flag, the counterpart of isDefault
				// in the reverse conversion.
				return ca.newResourceClassConfig(rccDTO.getGuid(),
						rccDTO.getName(), 
						rccDTO.isDefaultLifetime(),
						rccDTO.getMaxSessionTimeToLive(),
						rccDTO.getMaxSessionInactivity(),
						rccDTO.getNotes());
			}
			// A null DTO gives null without looking up the bean.
			return null;
		} catch (GUID.UnknownGUIDTypeException e) {
			throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", null);
		} catch (com.rsa.common.InvalidConfigurationException e) {
			throw new InvalidConfigurationException(e);
		}
	}
}
