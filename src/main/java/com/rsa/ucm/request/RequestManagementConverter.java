/*
 * Copies each UCMRequest into a new UCMRequestDTO at the same index, so the result has the same
 * length as the input.
 */
package com.rsa.ucm.request;

import com.rsa.ucm.request.data.UCMRequestDTO;
import com.rsa.ucm.ssointegration.data.UCMRequest;

/**
 * Converts requests of the user and credential management to their command form.
 */
final class RequestManagementConverter {

    private RequestManagementConverter() {
    }

    static UCMRequestDTO[] convert(UCMRequest[] requests) {
        UCMRequestDTO[] dtos = new UCMRequestDTO[requests.length];
        // A null array throws at requests.length, and a null element throws at its first getter.
        // An empty input gives an empty array.
        for (int i = 0; i < requests.length; i++) {
            UCMRequestDTO dto = new UCMRequestDTO();
            // The provisionee is not copied, because the DTO has no field for it.
            dto.setId(requests[i].getId());
            dto.setCreatedBy(requests[i].getCreatedBy());
            dto.setCreatedOn(requests[i].getCreatedOn());
            dto.setSelfServiceOperationID(requests[i].getSelfServiceOperationID());
            dto.setStatus(requests[i].getStatus());
            dto.setWorkflowRequest(requests[i].getWorkflowRequest());
            dtos[i] = dto;
        }
        return dtos;
    }
}
