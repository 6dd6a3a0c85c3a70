/*
 * Copies the fields of the provider's session info objects one to one into the DTOs the commands
 * return. A missing info object becomes DataNotFoundException, so callers never get a DTO built
 * from null.
 */
package com.rsa.authmgr.internal.hotp;

import com.rsa.authmgr.hotp.data.CloseHashedOTPSessionDTO;
import com.rsa.authmgr.hotp.data.OpenHashedOTPSessionDTO;
import com.rsa.common.DataNotFoundException;

/** Turns what the hashed OTP provider tells into the commands' result objects. */
public class Converter {

    public OpenHashedOTPSessionDTO convertToOpenHashedOTPSessionDTO(OpenHashedOTPSessionInfo info)
            throws DataNotFoundException {
        // Null input is reported as an exception rather than as an empty DTO, so callers cannot
        // mistake it for a result code of 0.
        if (info == null) {
            throw new DataNotFoundException("No hashed OTP session was opened", null);
        }
        OpenHashedOTPSessionDTO dto = new OpenHashedOTPSessionDTO();
        dto.setResultCode(info.getResultCode());
        dto.setSessionId(info.getSessionId());
        dto.setIndex(info.getIndex());
        return dto;
    }

    public CloseHashedOTPSessionDTO convertToClosedHashedOTPSessionDTO(CloseHashedOTPSessionInfo info)
            throws DataNotFoundException {
        if (info == null) {
            throw new DataNotFoundException("No hashed OTP session was closed", null);
        }
        CloseHashedOTPSessionDTO dto = new CloseHashedOTPSessionDTO();
        dto.setResultCode(info.getResultCode());
        dto.setStatus(info.getStatus());
        return dto;
    }
}
