/*
 * Factory.parse fills a fresh LoginResult with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type LoginResult. */
public class LoginResult extends SFBean {

    public static class Factory {

        public static LoginResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new LoginResult());
        }
    }
}
