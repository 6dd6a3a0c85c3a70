/*
 * Bundles a batch job with its results as name/value pairs and the details of a produced file: its
 * name, its ID, its content held as a string, and a download-available flag. All fields are plain
 * mutable properties with no checks.
 */
package com.rsa.authmgr.admin.batchjob.data;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.NameValuePair;
import java.io.Serializable;
import java.util.List;

/** A batch job with its stored results and the file it produced. */
public class BatchJobResultsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private BatchJob batchJob;

    /**
     * Kept by reference, and its implementation, such as ArrayList, must be serializable for this
     * DTO to serialize.
     */
    private List<NameValuePair> results;

    private String fileName;

    private String fileId;

    private String fileContent;

    /**
     * false until set, and nothing ties it to whether fileId or fileContent is present.
     */
    private boolean downloadFileAvailable;

    public BatchJob getBatchJob() {
        return batchJob;
    }

    public void setBatchJob(BatchJob batchJob) {
        this.batchJob = batchJob;
    }

    public List<NameValuePair> getResults() {
        return results;
    }

    public void setResults(List<NameValuePair> results) {
        this.results = results;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public boolean isDownloadFileAvailable() {
        return downloadFileAvailable;
    }

    public void setDownloadFileAvailable(boolean downloadFileAvailable) {
        this.downloadFileAvailable = downloadFileAvailable;
    }
}
