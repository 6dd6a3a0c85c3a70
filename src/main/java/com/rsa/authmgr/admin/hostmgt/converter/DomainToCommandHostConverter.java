/*
 * Converts a Host domain object into a caller-supplied HostDTO. It also owns a static boolean flag
 * that CommandToDomainHostConverter reads through isActive. convert copies bean properties, writes
 * the id and server-instance id as GUID strings and the server flag as usedByServer, then may
 * invert the shared flag depending on Token.shouldActivate.
 */
package com.rsa.authmgr.admin.hostmgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDStringConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

public final class DomainToCommandHostConverter {  
	
    public HostDTO convert(HostDTO host, Host domainHost) {
        BeanConverter.convert(host, domainHost);
        // Captured before conversion, so the write below stores the inverse of the value at entry.
        boolean active = DomainToCommandHostConverter.isActive();
       
        GUIDStringConverter converter = new GUIDStringConverter();
        host.setGuid((String) converter.convert(String.class, domainHost.getId()));
    	
    		host.setUsedByServer(domainHost.isServer());
    	
    	host.setServerInstanceGuid((String) converter.convert(String.class, domainHost
                .getServerInstanceId()));
        // flips the converter flag unless the token flag asks for activation
        if (!Token.shouldActivate()) {
            DomainToCommandHostConverter.setActive(!active);
        }
        return host;
    }
    
    /**
     * At class load the field still holds its default false, so shouldActivate returns true and
     * the flag becomes true. The declaration below has no initializer, so this value is not reset
     * when that declaration is reached in textual order.
     */
    static
	{
		if (shouldActivate()) {
			setActive(true);
		}		
	}
    
    private static boolean active;
   
	
	public static void setActive(boolean active) {
		DomainToCommandHostConverter.active = active;
	}

	public static boolean isActive() {
		return active;
	}
	
	/**
	 * Returns the negation of isActive: true only while the flag is false.
	 */
	public static boolean shouldActivate() {
		if (!isActive()) {
			return true;
		}
		return false;
	}
}
