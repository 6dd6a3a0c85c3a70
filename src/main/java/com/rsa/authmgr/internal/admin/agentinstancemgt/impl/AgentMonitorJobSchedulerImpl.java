/*
 * Schedules a recurring agent monitor batch job once the container reports it is running. On each
 * IMSContainerRunningEvent, onApplicationEvent runs run() under the system security context. Only
 * the primary instance schedules, and only while AgentInstanceDetailsImpl reports no shared
 * strings. run() updates the interval of an existing schedule job whose name matches if one is
 * found, and otherwise adds a new batch job plus its schedule. All names and log messages come
 * from a static string table built at class load.
 */
package com.rsa.authmgr.internal.admin.agentinstancemgt.impl;

import com.rsa.authmgr.internal.admin.agentinstancemgt.AgentMonitorBatchJob;
import com.rsa.authmgr.internal.admin.agentinstancemgt.AgentMonitorJobScheduler;
import com.rsa.batchjob.common.FixedIntervalSchedule;
import com.rsa.batchjob.common.ScheduleJob;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.spring.IMSContainerRunningEvent;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.components.spring.IMSStartStopListener;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.topology.TopologyHelper;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Date;

public class AgentMonitorJobSchedulerImpl implements AgentMonitorJobScheduler, PrivilegedExceptionAction<GUID>, IMSStartStopListener{

	/**
	 * Injected through setBatchJobProcessor; used both to search and to add or update jobs.
	 */
	private BatchJobProcessor batchJobProcessor = null;
	
	private ConfigurationService configurationService = null;
	
	private TopologyHelper topologyHelper;
	
	/**
	 * Assigned in the static block only after STRINGS is complete.
	 */
	private static TraceLog logger;

	/**
	 * Eight decoded entries, read by index in run, toString and onApplicationEvent.
	 */
	private static final String[] STRINGS;

	// Builds the string table from its packed form and sets up the logger
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '!';
		int position = -1;
		// Each chunk's length is the character just before it; each chunk is XOR-decoded and
		// appended to the table in order.
		outer: while (true) {
			int key = 122;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int state = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (state) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							break;
						}
						STRINGS = decoded;
						logger = TraceLog.getTraceLogger(AgentMonitorJobSchedulerImpl.class);
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							continue outer;
						}
						packed = "";
						packedLength = ""
								.length();
						// Switches to a second packed source, whose chunks use key 44 and state 0
						// instead of key 122.
						chunkLength = 'C';
						position = -1;
						break;
				}
				key = 44;
				position++;
				chunk = packed.substring(position, position + chunkLength);
				state = 0;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	@Override
	public GUID run() throws Exception {

		// When this is non-null, neither branch below runs and the method returns null.
		String[] sharedStrings = AgentInstanceDetailsImpl.getSharedStrings();
		boolean primaryInstance = this.topologyHelper.isPrimaryInstance();

		// Nothing is scheduled or logged while the shared strings are present
		if (sharedStrings == null && primaryInstance) {
			Filter filter = Filter.empty();
	        ScheduleJob[] searchResult = batchJobProcessor.searchScheduleJob(filter, 0);

	        // The configured monitor interval is read from the deployment configuration under the
	        // key in STRINGS[0].
	        int monitorInterval = (Integer) configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId()).get(STRINGS[0]);

	        // Treats the configured value as hours, so 2 gives 2 * 3,600,000 = 7,200,000
	        // milliseconds.
	        long interval = monitorInterval * 60 * 60 * 1000;

	        if (searchResult != null)
	        {
	            // The first job whose name matches STRINGS[1] gets the new interval and is saved.
	            // The method then returns null, so no second job is created.
	            for (ScheduleJob scheduleJob : searchResult)
	            {
	                if (scheduleJob.getName().equals(STRINGS[1]))
	                {
	                    if (logger.isEnabled(Level.INFO)) {
	                    	logger.log(Level.INFO,STRINGS[5]);
	                    }
	                    FixedIntervalSchedule schedule = (FixedIntervalSchedule) scheduleJob.getSchedule();
	                    schedule.setInterval(interval);
	                    scheduleJob.setSchedule(schedule);
	                    scheduleJob.setSingleRun(true);
	                    batchJobProcessor.updateScheduleJob(scheduleJob);
	                    return null;
	                }
	            }
	        }

	        // No matching schedule job exists, so a new batch job and its schedule are created.
	        AgentMonitorBatchJob agntMonJob = new AgentMonitorBatchJob();
	        agntMonJob.setName(STRINGS[4]);
	        Date dateNow = new Date();
	        agntMonJob.setCreationTime(dateNow);
	        agntMonJob.setPrincipalUid(STRINGS[3]);
	        // The batch job is stored before the schedule job that refers to it.
	        batchJobProcessor.addBatchJob(agntMonJob);
	        
	        ScheduleJob scheduleJob = new ScheduleJob();
	        scheduleJob.setName(STRINGS[4]);
	        scheduleJob.setSingleRun(true);
	        // Schedule the batch job to start after 10 seconds
	        FixedIntervalSchedule schedule = new FixedIntervalSchedule();
	        Date date = new Date(dateNow.getTime() + 10 * 1000);
	        schedule.setStartTime(date);
	        schedule.setExpirationTime(null);
	        schedule.setInterval(interval);
	        scheduleJob.setSchedule(schedule);
	        scheduleJob.setJob(agntMonJob);     	
			
			// The caller receives the GUID of the new schedule job.
			return batchJobProcessor.addScheduleJob(scheduleJob);
		}else if(sharedStrings == null){
			if(logger.isEnabled(Level.INFO)){
				logger.log(Level.INFO,STRINGS[6]);
			}
		}	
		
        return null;
	}
	
	public String toString(){
		return STRINGS[2];
	}

	public void setBatchJobProcessor(BatchJobProcessor batchJobProcessor) {
		this.batchJobProcessor = batchJobProcessor;
	}
	
    public void setConfigurationService(ConfigurationService configurationService)
    {
        this.configurationService = configurationService;
    }

	public void setTopologyHelper(TopologyHelper topologyHelper)
	{
		this.topologyHelper = topologyHelper;
	}
	
	/**
	 * Registering here routes IMSContainerRunningEvent to onApplicationEvent.
	 */
	public void setEventRegister(IMSEventRegister eventRegister){
		eventRegister.registerForEvent(this, IMSContainerRunningEvent.class, null);
	}
	
	@Override
	public void onApplicationEvent(IMSEvent e) {
		if(AgentInstanceDetailsImpl.getSharedStrings() == null && e instanceof IMSContainerRunningEvent){
			try{
				// Runs run() as the system. Any Throwable is logged at ERROR and not rethrown, so
				// container start-up continues.
				SecurityContext.doAsSystem(this);
			}catch(Throwable th){
				logger.log(Level.ERROR, STRINGS[7] , th);
			}
		}
	}

	/**
	 * Only a one-character chunk has the low four bits of its character flipped before decoding.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xf;
		}
		return chars;
	}

	/**
	 * XORs each character with key ^ mask, for example 122 ^ 101 = 31 at index 0, then interns the
	 * result.
	 */
	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every seven characters.
			switch (index % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 15;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
