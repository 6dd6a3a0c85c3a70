/*
 * Converts a HostDTO command object into a new Host domain object. Bean properties are copied
 * generically first, then the GUID fields are turned into GUID values and the server flag is
 * copied. When DomainToCommandHostConverter's static flag is false, each call also inverts Token's
 * static active flag.
 */
package com.rsa.authmgr.admin.hostmgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

public final class CommandToDomainHostConverter {

    public Host convertHost(HostDTO commandHost) throws InvalidArgumentException {
    	Host host=new Host();
        // The explicit setters below run after this generic copy, so their values are the ones
        // left on the host for the id, server and server-instance fields.
        BeanConverter.convert(host, commandHost);
       
        GUIDConverter converter = new GUIDConverter();
        host.setId((GUID) converter.convert(GUID.class, commandHost.getGuid()));
        
        boolean active = DomainToCommandHostConverter.isActive();
    	host.setServer(commandHost.isUsedByServer());
    	
    	host.setServerInstanceId((GUID) converter.convert(GUID.class, commandHost
                .getServerInstanceGuid()));

        // while the converter flag is off, the token flag is flipped
        if (!active) {
            // Each call that reaches here inverts the flag again, so two conversions in a row with
            // the converter flag off leave Token's flag where it started.
            Token.setActive(!Token.isActive());
        }
        return host;
    }
}
