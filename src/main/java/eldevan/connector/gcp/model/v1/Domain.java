package eldevan.connector.gcp.model.v1;

/**
 * One domain of a Google directory, an element of Domains; no attribute of it is read.
 */
public class Domain extends BaseModel {
}
