package eldevan.connector.oracleerp;

/**
 * Declares no fields or methods, so instances hold no state.
 */
public class OracleERPCloudService {
}
