package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message Login. */
public class Login extends SFBean {
}
