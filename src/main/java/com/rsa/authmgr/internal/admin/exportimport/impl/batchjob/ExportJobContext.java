package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

/**
 * 
 * Job context for export job, which extends AbstractJobContext.
 * 
 */
public class ExportJobContext extends AbstractJobContext {	
	private static boolean jobFlag = false;
    static {
        /* sets the flag when the class is loaded */
        if(!getJobFlag()) {
            setJobFlag(true);
        }
    }
    
    public ExportJobContext(AbstractBatchJobRunner runner) {
        super(runner);
    }
	
    public static void setJobFlag(boolean flag) {
		jobFlag=flag;
    }

    public static boolean getJobFlag() {
		return jobFlag;
    }
	
    /**
    * Returns true if the job flag is not set, false otherwise.
    **/
    public static boolean isFlagClear(){
    	if(!getJobFlag()){
            return true;
    	}
    	return false;
    }
}
