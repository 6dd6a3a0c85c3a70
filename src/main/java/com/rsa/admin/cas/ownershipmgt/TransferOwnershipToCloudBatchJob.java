/*
 * Defines a batch job that carries a list of token serial numbers for transfer to cloud. The
 * constructor fixes the category and builds a timestamped name. setTokenSerialNumbers stores the
 * list and sets the job's total count from its size. The job names its runner class by a plain
 * string and limits itself to primary instances.
 */
package com.rsa.admin.cas.ownershipmgt;

import com.rsa.batchjob.common.BatchJob;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferOwnershipToCloudBatchJob extends BatchJob implements Serializable {

    private static final long serialVersionUID = 3537957013209327468L;

    public static final String CATEGORY = "Transfer Tokens to Cloud";

    private static final String JOB_NAME = "Transfer_token_to_cloud_";
    /**
     * Pattern appended to JOB_NAME: year, month and day, an underscore, the 12-hour hour and
     * minutes, then the AM/PM marker; there are no seconds, so jobs created in the same minute get
     * the same name.
     */
    private static final String JOB_NAME_DATE_APPEND_FORMAT = "yyyyMMdd_HHmma";

    private static final String TRANSFER_OWNERSHIP_BATCH_JOB_CLASSNAME = "TransferOwnershipToCloudBatchJobRunner";

    private List<String> tokenSerialNumbers = new ArrayList<String>();

    public TransferOwnershipToCloudBatchJob() {
        super.setCategory(CATEGORY);
        Date date = new Date();
        // The one-argument SimpleDateFormat constructor uses the default locale and time zone for
        // this timestamp.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(JOB_NAME_DATE_APPEND_FORMAT);
        super.setName(JOB_NAME + dateFormat.format(date));
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        return TRANSFER_OWNERSHIP_BATCH_JOB_CLASSNAME;
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TransferOwnershipToCloudBatchJob params: ");
        builder.append(super.getName());
        builder.append(" status: ");
        builder.append(super.getStatus());
        builder.append(" finished / total: ");
        builder.append(super.getFinishedNumber());
        builder.append("/");
        builder.append(super.getTotalNumber());
        builder.append(" tokens: ");
        final List<String> tokenSerialNumbers = this.getTokenSerialNumbers();
        builder.append(String.join(",", tokenSerialNumbers));
        return builder.toString();
    }

    public List<String> getTokenSerialNumbers() {
        return tokenSerialNumbers;
    }

    public void setTokenSerialNumbers(List<String> tokenSerialNumbers) {
        this.tokenSerialNumbers = tokenSerialNumbers;
        // The total count is the list size at the time of this call; items added to the same list
        // later do not change it.
        super.setTotalNumber(tokenSerialNumbers.size());
    }

}
