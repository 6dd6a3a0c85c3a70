package eldevan.connector.sapconcur.dto.status;

/**
 * The meta part of a status response; no field of it is read.
 */
public class Meta {
}
