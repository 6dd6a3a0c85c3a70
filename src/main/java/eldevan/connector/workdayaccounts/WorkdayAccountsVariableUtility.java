package eldevan.connector.workdayaccounts;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * State of one account aggregation: the paging of the organizations and the countries the
 * worker requests go through, and whether a refused learning request was reported already.
 */
public class WorkdayAccountsVariableUtility {

    /**
     * Organization paging starts at page 1, with 100 organizations per page.
     */
    public int orgPageSize = 100;
    public int currentPage = 1;
    public int totalOrgPage = 0;
    public boolean continueFetchOrganization = true;
    public int totalOrganization = 0;
    public int currentOrganizationIndex = 0;
    public int totalCountry = 0;
    public int currentCountryIndex = 0;

    /**
     * The set drops repeated organization IDs and keeps first-seen order, so the list built from
     * it keeps a stable order.
     */
    private final Set<String> organizations = new LinkedHashSet<>();
    private final List<String> countrylist = new ArrayList<>();
    private boolean processingErrorOccur = false;

    /** Adds organizations, each once, in the order first seen. */
    public void addAllOrganizationInSet(List<String> organizationIds) {
        organizations.addAll(organizationIds);
    }

    public List<String> getOrganizationlist() {
        // Returns a copy, so changes to the returned list do not reach the set.
        return new ArrayList<>(organizations);
    }

    public List<String> getCountrylist() {
        // Returns the list itself, not a copy, so changes to it are kept.
        return countrylist;
    }

    public boolean isProcessingErrorOccur() {
        return processingErrorOccur;
    }

    public void setIsProcessingErrorOccur(boolean processingErrorOccur) {
        this.processingErrorOccur = processingErrorOccur;
    }
}
