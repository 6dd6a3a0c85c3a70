package com.rsa.authmgr.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;

import java.util.Collection;
import java.util.List;

/**
 * Token Management job related data access APIs.
 */
public interface AMTokenSyncPendingAccess extends DataObjectAccess<AMTokenSyncPending> {


  /**
   * Retrieve all the AM Token sync pending records which are to be synchronized to the
   * target agents based on the receiving batch size
   * 
   * @param tokenBatch number of AM Token pending records to be synchronized. This batch size 
   *        helps in retrieving n number of AM Token pending records per request
   * @return Collection of AM Token pending records which are to be synchronized to the
   *         target agents based on the receiving batch size.
   */
  Collection<AMTokenSyncPending> getAMTokenPendingRecordsForSync(int tokenBatch) throws Exception;

  /**
   * Total number of pending AM Token sync records
   * 
   * @return long total number of pending AM Token sync records to be synchronized
   */
  long getTotalNoOfAMTokenPendingSyncRecords() throws Exception;

  /**
   * To remove all the AM Token Sync pending records which are synchronized to target
   * agents from request.
   */
  void deleteAMTokenPendingSyncRecords(List<AMTokenSyncPending> amTokenPendingSync) throws Exception;

  /**
   * To clear and reload all the AM_TOKENS_PENDING_SYNC table records with the existing records which
   * are not yet synchronized to the target agents.
   */
  void reloadAMTokenPendingSyncRecords() throws Exception;

}
