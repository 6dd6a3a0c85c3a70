package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One resource of a Cloud Asset search: its full resource name and its additional attributes.
 */
public class SearchResult extends BaseModel {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Null when the JSON has no additionalAttributes, because Gson leaves absent members null.
     */
    @SerializedName("additionalAttributes")
    @Expose
    private AdditionalAttributes additionalAttributes;

    /** The resource type's own attributes of a search result; a project's id among them. */
    public static class AdditionalAttributes {

        /**
         * Null when the resource's attributes carry no projectId.
         */
        @SerializedName("projectId")
        @Expose
        private String projectId;
    }
}
