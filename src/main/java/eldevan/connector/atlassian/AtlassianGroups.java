package eldevan.connector.atlassian;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import connector.sdk.webservices.EndpointConfig;

/**
 * Loads the groups of a Jira site.
 */
public class AtlassianGroups {

    /** The groups that the endpoint (the group picker, asked for all of them) gives. */
    public List<Map<String, Object>> loadGroups(EndpointConfig fetchGroupsEp) {
        // Each call uses its own AtlassianUtil and closes it even when the request fails.
        AtlassianUtil atlassianUtil = new AtlassianUtil();
        try {
            // One run of the endpoint: only one page when it pages. The copy is a list the caller
            // may change.
            return new ArrayList<Map<String, Object>>(atlassianUtil.executeEndpoint(fetchGroupsEp));
        } finally {
            atlassianUtil.close();
        }
    }
}
