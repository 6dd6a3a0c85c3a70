package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the Google Cloud API models of one page of a list: the token of the next page, null on the last.
 */
public abstract class BaseListsModel extends BaseModel {

    /**
     * Gson fills this by reflection; the class declares no accessor for it.
     */
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
}
