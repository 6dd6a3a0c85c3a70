package eldevan.connector.gcp.model.v1;

/**
 * Base of the Google Cloud API models: a model is read from and written as JSON by its exposed fields.
 */
public abstract class BaseModel {
}
