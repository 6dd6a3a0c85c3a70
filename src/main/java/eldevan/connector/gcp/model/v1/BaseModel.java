package eldevan.connector.gcp.model.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Base of the Google Cloud API models: a model is read from and written as JSON by its exposed fields.
 */
public abstract class BaseModel {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /** The model as JSON, its exposed fields only. */
    public String toJson() {
        return GSON.toJson(this);
    }
}
