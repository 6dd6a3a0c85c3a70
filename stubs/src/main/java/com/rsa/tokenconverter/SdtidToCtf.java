/*
 * Stand-in for the proprietary token converter that turns a software token file into the
 * compressed token format. That format is the maker's and cannot be had: the stand-in checks its
 * settings and refuses the conversion.
 */
package com.rsa.tokenconverter;

import com.rsa.securidlib.exceptions.DecryptFailException;
import com.rsa.securidlib.exceptions.InvalidParameterException;
import com.rsa.securidlib.exceptions.SecurIDLibException;
import com.rsa.securidlib.sdtid.exceptions.SdtidFileParseException;

import java.io.InputStream;

public final class SdtidToCtf {

    private SdtidToCtf() {
    }

    /** Converts token files to the compressed token format. */
    public static final class CtfCreator {

        /**
         * @param protection how the output is protected (2: password)
         * @param deviceBinding whether the output is bound to a device
         * @param prefix put in front of the output
         * @param bindingLength digits of the device binding
         */
        public void setConfiguration(int protection, boolean deviceBinding, String prefix, Integer bindingLength)
                throws InvalidParameterException {
            if (protection < 0) {
                throw new InvalidParameterException("Invalid protection " + protection);
            }
        }

        public String sdtidToCtfString(InputStream tokenFile, byte[] password)
                throws DecryptFailException, SdtidFileParseException, SecurIDLibException {
            throw new SecurIDLibException("The compressed token format is not available in this stand-in");
        }
    }
}
