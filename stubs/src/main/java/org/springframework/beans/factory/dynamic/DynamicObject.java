// Stand-in for Spring's sandbox type of the same name, which no released Spring jar holds: an
// object whose state can be reloaded from its source while the program runs.
package org.springframework.beans.factory.dynamic;

public interface DynamicObject {

    /** Reloads the object's state from its source. */
    void refresh();
}
