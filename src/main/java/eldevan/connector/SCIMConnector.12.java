package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.PageParameters;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;

public class SCIMConnector extends AbstractConnector {

	/**
	 * Wrapper for iterating over result
	 *
	 */
	private class PagingIterator implements Iterator<Map<String, Object>> {
		private SCIMEndpoint<BaseResource> endpoint;
		private int pageSize;
		private int startIdx;
		private boolean exhausted;
		private Iterator<BaseResource> it;

		/**
		 * Any non-null filter is refused. Only the configured account or group filter string is
		 * sent.
		 */
		public PagingIterator(Filter filter) throws ConnectorException {
			if (null != filter) {
				throw new ConnectorException("Filtering currently not supported.");
			}

			this.pageSize = SCIMConnector.this.getInt("pageSize", -1);
			this.startIdx = 1;
			this.endpoint = getEndpoint();

		}

		@SuppressWarnings("unchecked")
		private Iterator<BaseResource> getIterator() throws ConnectorException {
			// Fetches a page only when none is held and more remain, so repeated calls return the
			// same page until hasNext() clears it.
			if (!exhausted && (null == this.it)) {
				Resources<BaseResource> resources = null;
				PageParameters pageParams = null;
				if (this.pageSize > 0) {
					pageParams = new PageParameters(this.startIdx, this.pageSize);
					log.debug(() -> "Setting startIndex: " + this.startIdx + " and page size: " + this.pageSize);
				}
				try {
					List<String> attributeList = getQuerySchemaAttributes();
					String filter = null;
					if ("account".equals(SCIMConnector.this.objectType)) {
						filter = Util.isNotNullOrEmpty(config.getString("accountFilterString")) ? config.getString("accountFilterString").trim() : null;
					} else {
						filter = Util.isNotNullOrEmpty(config.getString("groupFilterString")) ? config.getString("groupFilterString").trim() : null;
					}
					resources = (Resources<BaseResource>) SCIMConnector.this.queryResource(this.endpoint, filter, pageParams,
							attributeList.toArray(new String[attributeList.size()]));

					this.it = resources.iterator();
					// With paging off (pageSize <= 0, the default -1), one unpaged query returns
					// everything.
					this.exhausted = true;
					if (this.pageSize > 0) {
						this.startIdx += this.pageSize;
						long total = resources.getTotalResults();
						// Start indexes are 1-based. With pageSize 100 and 250 results, the index
						// goes 101, 201, 301 and stops once 300 >= 250.
						long numRetrieved = this.startIdx - 1;
						this.exhausted = (numRetrieved >= total);
					}
				} catch(InvalidResourceException e) {
					log.error(() -> "Invalid response or no resource received. " + e.getMessage(), e);
					throw new ConnectorException("Invalid response or no resource received. " + e.getMessage(), e);
				}
				catch(UnauthorizedException ue) {
					log.error(() -> "Exception while getIterator()" + ue.getMessage(), ue);
					// Gets a new token and endpoint, then repeats the same page request.
					regenerateAccessToken(ue);
					this.endpoint = getEndpoint();
					this.it = getIterator();
				} 
				catch (SCIMException e) {
					throw new ConnectorException(e);
				}
			}
			return this.it;
		}

		@Override
		public boolean hasNext() {
			// Dropping a drained page here is what makes getIterator() fetch the next one.
			if ((null != this.it) && (!this.it.hasNext())) {
				this.it = null;
			}
			Iterator<BaseResource> it = getIterator();
			return ((null != it) && it.hasNext());
		}

		@Override
		public Map<String, Object> next() {
			// Only hasNext() moves on to the next page, so call it before each next().
			BaseResource resource = getIterator().next();
			log.debug(() -> logResource(resource));
			return objectToMap(resource);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Remove not supported.");
		}
	}

	private static ConnectorLogger log;
}
