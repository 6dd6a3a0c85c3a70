/*
 * Holds the mutable state of one aggregation: organization paging counters and the organization
 * list, flags for finished delta requests, and ordered sets and maps of worker IDs sorted by the
 * kind of request that found them. The fields are either public or reached through getters that
 * return the live sets and maps rather than copies, so what one iterator adds is seen at once by
 * every other holder of the same instance.
 */
package eldevan.connector.workday.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of one aggregation shared by its iterators and requests: the organization paging, the
 * worker IDs seen by each kind of request and which of the requests are done.
 */
public class WorkDayVariablesUtility {

    /* Organization paging (Get_Organizations_Request). */
    public int orgPageSize = 100;
    /**
     * Paging starts at page 1, while the total page count starts at 0 until something assigns it.
     */
    public int currentPage = 1;
    public int totalOrgPage = 0;
    public boolean continueFetchOrganization = true;
    public int totalOrganization = 0;
    public int currentOrganizationIndex = 0;
    /**
     * Not final because setOrganizationlist replaces it; later calls to addOrganizationInlist
     * append to whichever list was set last, including a list the caller passed in and still
     * holds. A list passed in must accept add, or addOrganizationInlist will throw.
     */
    private List<String> organizationlist = new ArrayList<>();

    /* Delta requests that have run to their end. */
    public boolean isFutureNonEffectiveHireDeltaDone = false;
    public boolean isFutureNonEffectiveTerminateDeltaDone = false;
    public boolean isFutureEffectiveTerminateDeltaDone = false;

    /*
     * Nothing in the program sets these two, so they keep their false start: the readers take the
     * terminated workers as not fetched yet, and drop rescinded future hires rather than flag them.
     */
    private boolean terminatedWorkersFetched = false;
    private boolean pullRescindedHires = false;
    private boolean futureHiringWorkersFetched = false;
    private boolean futureTerminatingWorkersFetched = false;
    private boolean pastRescindedWorkersFetched = false;

    /**
     * Each set is a LinkedHashSet, so IDs keep the order in which they were first added and a
     * repeated add neither duplicates nor moves an ID.
     */
    private final Set<String> activeWorkerIDs = new LinkedHashSet<>();
    private final Set<String> convertedWorkerIDs = new LinkedHashSet<>();
    private final Set<String> terminatedWorkerIDsInDelta = new LinkedHashSet<>();
    private final Set<String> futureWorkerIDs = new LinkedHashSet<>();
    private final Set<String> futureHiringWorkerIDs = new LinkedHashSet<>();
    private final Set<String> futureTerminatingWorkerIDs = new LinkedHashSet<>();
    private final Set<String> rescindedHires = new LinkedHashSet<>();
    private final Set<String> rescindedHiresPast = new LinkedHashSet<>();
    /**
     * Keyed by file number; adding a second worker under the same file number replaces the first
     * worker's attribute map.
     */
    private final Map<String, Map<String, Object>> futureHiringWorkers = new HashMap<>();
    private final Map<String, Map<String, Object>> futureTerminatingWorkers = new HashMap<>();

    public List<String> getOrganizationlist() {
        return organizationlist;
    }

    public void setOrganizationlist(List<String> organizationlist) {
        // A null argument becomes a fresh empty list, so addOrganizationInlist never meets a null
        // list.
        this.organizationlist = organizationlist != null ? organizationlist : new ArrayList<>();
    }

    public void addOrganizationInlist(String organizationId) {
        organizationlist.add(organizationId);
    }

    public int getOrgPageSize() {
        return orgPageSize;
    }

    public void setOrgPageSize(int orgPageSize) {
        this.orgPageSize = orgPageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isTerminatedWorkersFetched() {
        return terminatedWorkersFetched;
    }

    public void setFutureHiringWorkersFetched(boolean futureHiringWorkersFetched) {
        this.futureHiringWorkersFetched = futureHiringWorkersFetched;
    }

    public void setFutureTerminatingWorkersFetched(boolean futureTerminatingWorkersFetched) {
        this.futureTerminatingWorkersFetched = futureTerminatingWorkersFetched;
    }

    public void setPastRescindedWorkersFetched(boolean pastRescindedWorkersFetched) {
        this.pastRescindedWorkersFetched = pastRescindedWorkersFetched;
    }

    public boolean isPullRescindedHires() {
        return pullRescindedHires;
    }

    /**
     * Returns the live set, so a caller's removals or additions change the shared state directly.
     */
    public Set<String> getActiveWorkerIDs() {
        return activeWorkerIDs;
    }

    public void addActiveWorkerID(String id) {
        activeWorkerIDs.add(id);
    }

    public Set<String> getConvertedWorkerIDs() {
        return convertedWorkerIDs;
    }

    public Set<String> getTerminatedWorkerIDsInDelta() {
        return terminatedWorkerIDsInDelta;
    }

    public void addTerminatedWorkerIDsInDelta(String id) {
        terminatedWorkerIDsInDelta.add(id);
    }

    public void addFutureWorkerID(String id) {
        futureWorkerIDs.add(id);
    }

    public void addFutureHiringWorkerID(String id) {
        futureHiringWorkerIDs.add(id);
    }

    public void addFutureTerminatingWorkerID(String id) {
        futureTerminatingWorkerIDs.add(id);
    }

    public void addRescindedHires(String id) {
        rescindedHires.add(id);
    }

    public void addRescindedHiresPast(String id) {
        rescindedHiresPast.add(id);
    }

    public void addFutureHiringWorker(String fileNumber, Map<String, Object> worker) {
        futureHiringWorkers.put(fileNumber, worker);
    }

    public void addFutureTerminatingWorker(String fileNumber, Map<String, Object> worker) {
        futureTerminatingWorkers.put(fileNumber, worker);
    }

    /**
     * Returns the live map itself, so readers see each worker that addFutureTerminatingWorker
     * stores afterwards.
     */
    public Map<String, Map<String, Object>> getFutureTerminatingWorkers() {
        return futureTerminatingWorkers;
    }
}
