package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayEffectiveDatedDeltaRequest;
import eldevan.connector.workday.requests.WorkDayEffectiveDatedTerminateRequest;
import eldevan.connector.workday.requests.WorkDayFutureEffectiveDatedTerminateRequest;
import eldevan.connector.workday.requests.WorkDayFutureNonEffectiveDatedHireRequest;
import eldevan.connector.workday.requests.WorkDayFutureNonEffectiveDatedTerminateRequest;
import eldevan.connector.workday.requests.WorkDayNonEffectiveDatedDeltaRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

/**
 * The workers that changed since the last aggregation: the changes entered since then that are
 * effective now (effective dated) or were effective before (non effective dated, back to
 * "pastEffectiveDateOffset" days), the terminations among them, and, with an
 * "EffectiveDateOffset", the hires and terminations that take effect up to that many days ahead.
 * Like a full aggregation it keeps its own start for the next delta.
 */
public class WorkDayDeltaIterator extends WorkDayIterator {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayDeltaIterator.class);

    /**
     * Ids returned by any of this iterator's own requests, kept for the whole delta. The stages
     * are separate iterators, so their workers are not checked here.
     */
    private final Set<String> returnedIds = new HashSet<>();

    public WorkDayDeltaIterator(String xsltRequest, ConnectorConfig config, Filter filter, WorkDay connector) {
        super(xsltRequest, config, filter, connector, new WorkDayVariablesUtility());
        // The start of this delta is the upper bound of the non effective dated entry window, and
        // finish keeps it for the next delta. A change entered after it is therefore left to the
        // next delta rather than being lost.
        Date deltaStart = aggregationStart.getTime();
        LOGGER.debug(() -> "Delta aggregation since " + WorkDayCommonHelperUtility.getLastAggregationDate(config));
        // The order sets which request keeps a worker that several return: effective dated first,
        // then non effective dated, then terminations.
        requests.add(new WorkDayEffectiveDatedDeltaRequest(config));
        requests.add(new WorkDayNonEffectiveDatedDeltaRequest(config, deltaStart));
        requests.add(new WorkDayEffectiveDatedTerminateRequest(config));
        // The future stages are added only for a positive offset, and each is created only when
        // its turn comes.
        if (Util.atoi(config.getString("EffectiveDateOffset")) > 0) {
            stages.add(() -> new WorkDayFutureNonEffectiveDatedHireIterator(new WorkDayFutureNonEffectiveDatedHireRequest(config, deltaStart),
                    config, xsltRequest, workDayVariables, connector));
            stages.add(() -> new WorkDayFutureNonEffectiveDatedTerminateIterator(
                    new WorkDayFutureNonEffectiveDatedTerminateRequest(config, deltaStart), config, xsltRequest, workDayVariables, connector));
            stages.add(() -> new WorkDayFutureEffectiveDatedTerminateIterator(new WorkDayFutureEffectiveDatedTerminateRequest(config),
                    config, xsltRequest, workDayVariables, connector));
        }
    }

    /** A worker changed by several of the delta requests is returned once, as the first read it. */
    @Override
    public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
        Map<String, Map<String, Object>> workers = super.getObjectFromXMLResponse(formattedXmlResponse);
        // Set.add gives false for an id already returned, so that worker is dropped from this
        // page.
        workers.keySet().removeIf(id -> !returnedIds.add(id));
        return workers;
    }

    /**
     * A delta records no active worker ids, unlike a full aggregation.
     */
    @Override
    protected void addRequiredIds(String id) {
    }
}
