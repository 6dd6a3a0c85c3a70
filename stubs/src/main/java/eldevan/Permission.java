// Stand-in for the connector host's permission value (eldevan API): rights held on a target.
package eldevan;

public class Permission {

    private String target;
    private String rights;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    @Override
    public String toString() {
        return target + ":" + rights;
    }
}
