/*
 * Merges the worker records that share one consolidated worker id into a single record.
 * consolidateWorkerData copies the queue, and createConsolidatedWorker then pulls groups out of
 * the copy in a fixed order: active records, then terminated ones, then future ones. Each group is
 * chosen by comparing the record's start and end dates with its own "Current Date" or, when that
 * is empty, the system date. The chosen record gets a "*disabled*" flag and, when there are future
 * records, a "Future Actions" JSON list built by the nested provider from the employment
 * attributes only.
 */
package eldevan.connector.sapfieldglass;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.resource.Resource;

import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import eldevan.connector.sapfieldglass.util.FieldGlassUtils;

public class WorkerConsolidationService {

    private static final ConnectorLogger logger = ConnectorLogger.getLogger(WorkerConsolidationService.class);

    /**
     * Attribute names copied into each "Future Actions" entry; any other attribute of a future
     * record is left out of that list.
     */
    private static final Set<String> WORKER_EMPLOYMENT_ATTRIBUTES = Stream.of(
            "Worker Id",
            "Worker Start Date",
            "Worker End Date",
            "Work Order ID",
            "Worker Work Order Start Date",
            "Worker Work Order End Date",
            "Worker Type",
            "Worker Supervisor",
            "Worker Supplier Name",
            "Email",
            "Primary Business Unit",
            "Employee ID",
            "Job Title",
            "Cost Center"
    ).collect(Collectors.toSet());

    /**
     * The remove helpers delete from the queue they are given, so working on a copy leaves the
     * caller's queue intact; the Resource objects are shared, so the chosen record is still
     * modified in place.
     */
    public Resource consolidateWorkerData(Queue<Resource> workersWithSameConsolidatedWorkerId) {
        final Queue<Resource> workersWithSameConsolidatedWorkerIdCopy = new ArrayDeque<>(workersWithSameConsolidatedWorkerId);
        return createConsolidatedWorker(workersWithSameConsolidatedWorkerIdCopy);
    }

    private Resource createConsolidatedWorker(Queue<Resource> workersWithSameConsolidatedWorkerId) {
        WorkerEmploymentAttributesProvider workerEmployAttrsProvider = new WorkerEmploymentAttributesProvider();
        // Active records are taken out first, so the later future and terminated removals only see
        // what remains.
        Queue<Resource> activeWorkers = removeActiveWorkers(workersWithSameConsolidatedWorkerId);
        if (!Util.isEmpty(activeWorkers)) {
            // Future records are removed after active ones; any terminated records still in the
            // queue take no part in the result on this path.
            Queue<Resource> futureWorkers = removeFutureWorkers(workersWithSameConsolidatedWorkerId);
            // Descending start order puts the most recent start first: of records that started ten
            // and three days ago, the three-day-old one is kept and the others are dropped.
            activeWorkers = sortWorkersByStartDateDesc(activeWorkers);
            Resource activeWorker = activeWorkers.poll();
            // An active record always leaves enabled, even when future records are attached.
            activeWorker.put("*disabled*", false);
            if (Util.isEmpty(futureWorkers)) {
                return activeWorker;
            } else {
                futureWorkers = sortWorkersByStartDateAsc(futureWorkers);
                // Future records are listed earliest start first and stored as one JSON string,
                // not as nested resources.
                activeWorker.put("Future Actions",
                        JsonUtil.toJson(workerEmployAttrsProvider.provideWorkerWithEmploymentAttrs(futureWorkers)));
                return activeWorker;
            }
        } else {
            Queue<Resource> terminatedWorkers = removeTerminatedWorkers(workersWithSameConsolidatedWorkerId);
            if (!Util.isEmpty(terminatedWorkers)) {
                Queue<Resource> futureWorkers = removeFutureWorkers(workersWithSameConsolidatedWorkerId);
                // With no active record, the record whose end date is latest represents the
                // worker, flagged as disabled.
                terminatedWorkers = sortWorkersByEndDateDesc(terminatedWorkers);
                Resource lastTerminatedWorker = terminatedWorkers.poll();
                lastTerminatedWorker.put("*disabled*", true);
                if (Util.isEmpty(futureWorkers)) {
                    return lastTerminatedWorker;
                } else {
                    futureWorkers = sortWorkersByStartDateAsc(futureWorkers);
                    lastTerminatedWorker.put("Future Actions",
                            JsonUtil.toJson(workerEmployAttrsProvider.provideWorkerWithEmploymentAttrs(futureWorkers)));
                    return lastTerminatedWorker;
                }
            } else { // Future Worker:
                // Reached only when nothing is active or terminated; the future record with the
                // earliest start becomes the principal record and the rest, still in start order,
                // go into "Future Actions".
                Queue<Resource> futureWorkers = removeFutureWorkers(workersWithSameConsolidatedWorkerId);
                futureWorkers = sortWorkersByStartDateAsc(futureWorkers);
                Resource principalFutureWorker = futureWorkers.poll();
                principalFutureWorker.put("*disabled*", true);
                // A single future record gets no "Future Actions" entry, because poll has already
                // taken it out of the queue.
                if (!Util.isEmpty(futureWorkers)) {
                    principalFutureWorker.put("Future Actions",
                            JsonUtil.toJson(workerEmployAttrsProvider.provideWorkerWithEmploymentAttrs(futureWorkers)));
                }
                return principalFutureWorker;
            }
        }
    }

    /**
     * Future means both dates are strictly after the reference date: a record starting tomorrow is
     * future, while one starting today is active instead.
     */
    private static Queue<Resource> removeFutureWorkers(Queue<Resource> workersWithSameConsolidatedWorkerId) {
        Queue<Resource> futureWorkers = new ArrayDeque<>();
        Iterator<Resource> workerIterator = workersWithSameConsolidatedWorkerId.iterator();
        while (workerIterator.hasNext()) {
            Resource worker = workerIterator.next();
            LocalDate workerStartDate = FieldGlassUtils.convertStringToLocalDate(Util.otos(worker.get("Worker Start Date")));
            LocalDate workerEndDate = FieldGlassUtils.convertStringToLocalDate(Util.otos(worker.get("Worker End Date")));
            String currentDate = Util.otos(worker.get("Current Date"));
            // A non-empty "Current Date" on the record overrides the system clock, so each record
            // can be judged against its own reference date.
            LocalDate sysOrCurrentDate = Util.isEmpty(currentDate) ? LocalDate.now() : FieldGlassUtils.convertStringToLocalDate(currentDate);
            if (workerStartDate.isAfter(sysOrCurrentDate) && workerEndDate.isAfter(sysOrCurrentDate)) {
                futureWorkers.offer(worker);
                // Removing through the iterator is what makes these helpers drain the queue, which
                // createConsolidatedWorker relies on for its ordering.
                workerIterator.remove();
            }
        }
        return futureWorkers;
    }

    private static Queue<Resource> removeTerminatedWorkers(Queue<Resource> workersWithSameConsolidatedWorkerId) {
        Queue<Resource> terminatedWorkers = new ArrayDeque<>();
        Iterator<Resource> workerIterator = workersWithSameConsolidatedWorkerId.iterator();
        while (workerIterator.hasNext()) {
            Resource worker = workerIterator.next();
            LocalDate wrokerStartDate = FieldGlassUtils.convertStringToLocalDate(Util.otos(worker.get("Worker Start Date")));
            LocalDate workerEndDate = FieldGlassUtils.convertStringToLocalDate(Util.otos(worker.get("Worker End Date")));
            String currentDate = Util.otos(worker.get("Current Date"));
            LocalDate sysOrCurrentDate = Util.isEmpty(currentDate) ? LocalDate.now() : FieldGlassUtils.convertStringToLocalDate(currentDate);
            // Both dates must be strictly before the reference date, so a record ending today
            // counts as active, not terminated.
            if (workerEndDate.isBefore(sysOrCurrentDate) && wrokerStartDate.isBefore(sysOrCurrentDate)) {
                terminatedWorkers.offer(worker);
                workerIterator.remove();
            }
        }
        return terminatedWorkers;
    }

    private static Queue<Resource> removeActiveWorkers(Queue<Resource> workersWithSameConsolidatedWorkerId) {
        Queue<Resource> activeWorkers = new ArrayDeque<>();
        Iterator<Resource> workerIterator = workersWithSameConsolidatedWorkerId.iterator();
        while (workerIterator.hasNext()) {
            Resource worker = workerIterator.next();
            LocalDate workerStartDate = FieldGlassUtils.convertStringToLocalDate(Util.otos(worker.get("Worker Start Date")));
            LocalDate workerEndDate = FieldGlassUtils.convertStringToLocalDate(Util.otos(worker.get("Worker End Date")));
            String currentDate = Util.otos(worker.get("Current Date"));
            LocalDate sysOrCurrentDate = Util.isEmpty(currentDate) ? LocalDate.now() : FieldGlassUtils.convertStringToLocalDate(currentDate);
            // Both bounds are inclusive: a record that starts and ends on the reference date is
            // active.
            if ((workerStartDate.isEqual(sysOrCurrentDate) || workerStartDate.isBefore(sysOrCurrentDate))
                    &&
                    (workerEndDate.isEqual(sysOrCurrentDate) || workerEndDate.isAfter(sysOrCurrentDate))) {
                activeWorkers.offer(worker);
                workerIterator.remove();
            }
        }
        return activeWorkers;
    }


    /**
     * The comparators come from SAPFieldGlassConnectorConstants; sorting returns a new ArrayDeque
     * and leaves the input queue unchanged.
     */
    private static Queue<Resource> sortWorkersByStartDateAsc(Queue<Resource> workers) {
        return workers.stream()
                .sorted(SAPFieldGlassConnectorConstants.START_DATE_BASED_WORKER_COMPARATOR)
                .collect(Collectors.toCollection(ArrayDeque::new));
    }

    private static Queue<Resource> sortWorkersByStartDateDesc(Queue<Resource> workers) {
        return workers.stream()
                .sorted(SAPFieldGlassConnectorConstants.START_DATE_BASED_WORKER_COMPARATOR.reversed())
                .collect(Collectors.toCollection(ArrayDeque::new));
    }

    /**
     * Used only for terminated records, where the latest end date decides which record wins.
     */
    private static Queue<Resource> sortWorkersByEndDateDesc(Queue<Resource> workers) {
        return workers.stream()
                .sorted(SAPFieldGlassConnectorConstants.END_DATE_BASED_WORKER_COMPARATOR.reversed())
                .collect(Collectors.toCollection(ArrayDeque::new));
    }

    /**
     * Builds trimmed copies of worker records for the "Future Actions" JSON, keeping the originals
     * unchanged.
     */
    protected static class WorkerEmploymentAttributesProvider {
        protected WorkerEmploymentAttributesProvider() {
        }

        public List<Resource> provideWorkerWithEmploymentAttrs(Queue<Resource> workers) {
            List<Resource> workersWithEmploymentAttrs = new ArrayList<>();
            for (Resource worker : Util.safeIterable(workers)) {
                Resource workerWithEmploymentAttrs = new Resource();
                for (Map.Entry<String, Object> entry : Util.safeIterable(worker.entrySet())) {
                    String workerAttributeName = entry.getKey();
                    Object workerAttributeValue = entry.getValue();
                    // Null values are skipped, so an attribute with no value is missing from the
                    // copy rather than present as null.
                    if (WORKER_EMPLOYMENT_ATTRIBUTES.contains(workerAttributeName) && workerAttributeValue != null)
                        workerWithEmploymentAttrs.put(workerAttributeName, workerAttributeValue);
                }
                // A record with none of the listed attributes still adds an empty Resource, so the
                // list has one entry per worker, in queue order.
                workersWithEmploymentAttrs.add(workerWithEmploymentAttrs);
            }
            return workersWithEmploymentAttrs;
        }
    }
}
