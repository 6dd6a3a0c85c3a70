package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message LoginResponse. */
public class LoginResponse extends SFBean {
}
