// Stand-in for the connector host's connector contract (eldevan API): the features a connector declares.
package eldevan;

public interface Connector {

    enum Feature { GET, ITERATE, CREATE, UPDATE, DELETE, ENABLE, SET_PASSWORD, DISCOVER_SCHEMA }
}
