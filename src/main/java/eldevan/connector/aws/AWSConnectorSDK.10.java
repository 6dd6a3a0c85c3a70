package eldevan.connector.aws;
import connector.common.Util;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.LoggerUtil;
import org.apache.commons.logging.Log;

public class AWSConnectorSDK extends AbstractConnector {
    private AWSConnectorHelper _helper;
    private List<String> _awsAccountIds;
    List<String> _iamObjectTypes;
    public int _pageSize;
    private String _assumeRoleName;
    public boolean _doneWithUserInlinePolicyAggregation;
    public boolean _doneWithRoleInlinePolicyAggregation;
    public boolean _doneWithGroupInlinePolicyAggregation;

    private static Log log;

    /**
     * Wraps one page of results and, when it runs dry, fetches the next page or the next account's
     * data, so callers see a single continuous stream.
     */
    private class PageIterator implements Iterator<Map<String, Object>> {

        private Iterator<Map<String, Object>> delegate;
        Map<String, Object> eachObjectMap;

        public PageIterator(Iterator<Map<String, Object>> iterator) {
            this.delegate = iterator;
        }

        @Override
        public boolean hasNext() {
            // Cleared on every call so that log lines written while fetching the next page are not
            // tagged with the identity of the previous object.
            LoggerUtil.unsetNativeIdentity();

            if (!this.delegate.hasNext()) {
                String marker = _helper.getMarker();

                // Copies the helper's per-kind completion flags first, because the branch below
                // uses them to decide whether inline policies still need another page.
                if (objectType.equals("InlinePolicy")) {

                    _doneWithUserInlinePolicyAggregation = _helper.getDoneWithUserInlinePolicyAggregation();
                    _doneWithRoleInlinePolicyAggregation = _helper.getDoneWithRoleInlinePolicyAggregation();
                    _doneWithGroupInlinePolicyAggregation = _helper.getDoneWithGroupInlinePolicyAggregation();
                }
                // For organization units an empty marker does not end iteration; the next page is
                // still requested.
                if (Util.isNullOrEmpty(marker) && "OrganizationUnit".equalsIgnoreCase(objectType)) {
                    this.delegate = IterateNextPage(null, _pageSize, marker);
                } else if (Util.isNotNullOrEmpty(marker) || (objectType.equals("InlinePolicy") && !_doneWithUserInlinePolicyAggregation &&
                        !_doneWithRoleInlinePolicyAggregation && !_doneWithGroupInlinePolicyAggregation)) {
                    try {
                        this.delegate = IterateNextPage(null, _pageSize, marker);
                    } catch (Exception e) {
                        log.error("Exception in aggregating inline policies ", e);
                    }

                } else if (Util.isNotNullOrEmpty(_assumeRoleName) && _iamObjectTypes.contains(objectType) &&
                        !Util.isEmpty(_awsAccountIds)) {
                    this.delegate = getAWSAccountsIAMData(marker);
                }
            }
            boolean hasNext = delegate.hasNext();

            // When inline policies from one account run out, data for further assumed-role
            // accounts is fetched with no marker.
            if (!hasNext && objectType.equals("InlinePolicy") && Util.isNotNullOrEmpty(_assumeRoleName) &&
                    !Util.isEmpty(_awsAccountIds)) {
                this.delegate = getAWSAccountsIAMData(null);
                hasNext = delegate.hasNext();
            }

            // Read again because the page fetches above may have changed the marker.
            String marker = _helper.getMarker();

            // Keep paging organization units while queued organization ARNs remain
            if (!hasNext && Util.isNullOrEmpty(marker) && "OrganizationUnit".equalsIgnoreCase(objectType)) {

                // Empty pages are skipped until one yields an item or the queue is empty.
                while (!Util.isEmpty(_helper.getOrgARNsQueue()) && !hasNext) {
                    this.delegate = IterateNextPage(null, _pageSize, marker);
                    hasNext = this.delegate.hasNext();
                }
            }
            return hasNext;
        }

        @Override
        public Map<String, Object> next() {
            eachObjectMap = this.delegate.next();
            // Each returned item is removed from the page after it is read; a null item is left in
            // place.
            if (null != eachObjectMap) {
                remove();
            }
            return eachObjectMap;
        }

        @Override
        public void remove() {
            this.delegate.remove();
        }
    }

}
