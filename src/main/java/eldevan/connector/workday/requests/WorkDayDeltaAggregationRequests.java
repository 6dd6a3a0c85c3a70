package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Worker_Request_CriteriaType;

/**
 * The transaction log windows of a delta aggregation. Each one asks for the workers that had
 * one of the business processes in a window of entry (Updated) and effective moments:
 * <ul>
 * <li>effective dated: entered and effective since the last aggregation;</li>
 * <li>non effective dated: entered since the last aggregation, effective before it (back to
 * pastEffectiveDateOffset days);</li>
 * <li>future effective dated: effective from the last aggregation up to futureOffset days ahead;</li>
 * <li>future non effective dated: entered since the last aggregation, effective from today up to
 * futureOffset days ahead.</li>
 * </ul>
 */
public class WorkDayDeltaAggregationRequests {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayDeltaAggregationRequests.class);

    private WorkDayDeltaAggregationRequests() {
    }

    public static void setEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggregationDate,
            List<String> businessProcesses, Worker_Request_CriteriaType workerRequestCriteria) {
        // Both windows end at the moment this request is built, not at the start of the delta.
        Calendar now = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
        addWindow(serverTimeZone, lastAggregationDate, now.getTime(), lastAggregationDate, now.getTime(), businessProcesses,
                workerRequestCriteria);
    }

    public static void setNonEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggregationDate, String pastEffectiveDateOffset,
            List<String> businessProcesses, Worker_Request_CriteriaType workerRequestCriteria, Date deltaStartAggregationDate) {
        // Example: last aggregation on the 10th at 14:30 with an offset of 5 gives the 5th at
        // 00:00 in the server's time zone.
        Calendar from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
        // The calendar is created only for its time zone; its time is replaced by the last
        // aggregation date.
        from.setTime(lastAggregationDate);
        from.add(Calendar.DATE, -Util.atoi(pastEffectiveDateOffset));
        from.setTime(WorkDayCommonHelperUtility.getStartOfDay(from, from.getTime()));
        // The effective window ends where the effective dated window begins (the last
        // aggregation), so the two requests do not ask for the same effective moments.
        addWindow(serverTimeZone, lastAggregationDate, deltaStartAggregationDate, from.getTime(), lastAggregationDate,
                businessProcesses, workerRequestCriteria);
    }

    public static void setFutureEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggregationDate, int futureOffset,
            List<String> businessProcesses, Worker_Request_CriteriaType workerRequestCriteria) {
        Calendar through = WorkDayCommonHelperUtility.getAsOfEffectiveCalenderDate(futureOffset, serverTimeZone);
        // Without updated bounds, an entry made at any time is included.
        addWindow(serverTimeZone, null, null, lastAggregationDate, through.getTime(), businessProcesses, workerRequestCriteria);
    }

    public static void setFutureNonEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggregationDate, int futureOffset,
            List<String> businessProcesses, Worker_Request_CriteriaType workerRequestCriteria, Date deltaStartAggregationDate) {
        Calendar today = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
        // Effective from the start of today in the server's time zone, not from now.
        Date from = WorkDayCommonHelperUtility.getStartOfDay(today, today.getTime());
        Calendar through = WorkDayCommonHelperUtility.getAsOfEffectiveCalenderDate(futureOffset, serverTimeZone);
        addWindow(serverTimeZone, lastAggregationDate, deltaStartAggregationDate, from, through.getTime(), businessProcesses,
                workerRequestCriteria);
    }

    /** Adds one transaction log criteria; a null updated bound leaves the entry moments open. */
    private static void addWindow(String serverTimeZone, Date updatedFrom, Date updatedThrough, Date effectiveFrom,
            Date effectiveThrough, List<String> businessProcesses, Worker_Request_CriteriaType workerRequestCriteria) {
        Effective_And_Updated_DateTime_DataType range = new Effective_And_Updated_DateTime_DataType();
        // Both updated bounds are needed; when one is null, neither is set.
        if (updatedFrom != null && updatedThrough != null) {
            range.setUpdated_From(pst(updatedFrom, serverTimeZone));
            range.setUpdated_Through(pst(updatedThrough, serverTimeZone));
        }
        range.setEffective_From(pst(effectiveFrom, serverTimeZone));
        range.setEffective_Through(pst(effectiveThrough, serverTimeZone));
        LOGGER.debug(() -> "Delta window updated " + updatedFrom + " - " + updatedThrough + ", effective " + effectiveFrom
                + " - " + effectiveThrough);
        WorkDayFullAggregationRequest.getTransactionLogForFutureWorkers(range, workerRequestCriteria, businessProcesses);
    }

    private static Calendar pst(Date date, String serverTimeZone) {
        // The server's time zone is set first, and setTime then keeps the same instant.
        Calendar calendar = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
        calendar.setTime(date);
        WorkDayFullAggregationRequest.updateTimeAsPerPst(calendar, serverTimeZone);
        return calendar;
    }
}
