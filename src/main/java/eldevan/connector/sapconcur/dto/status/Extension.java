package eldevan.connector.sapconcur.dto.status;

/**
 * An extension of a bulk operation in a status response; no field of it is read.
 */
public class Extension {
}
