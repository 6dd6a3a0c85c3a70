package eldevan.connector.sapconcur.dto;

/**
 * A role of the connector's fixed role table: its code, name and description, whether it is
 * group aware, and its product area flag.
 */
public class Role {

    private final String code;
    private final String name;
    private final String description;
    private final boolean groupAware;
    private final String productArea;

    /**
     * Every field is final and set only here, so a role never changes once it is built.
     */
    public Role(String code, String name, String description, boolean groupAware, String productArea) {
        this.code = code;
        this.name = name;
        this.description = description;
        this.groupAware = groupAware;
        this.productArea = productArea;
    }
}
