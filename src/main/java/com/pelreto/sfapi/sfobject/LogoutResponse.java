package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message LogoutResponse. */
public class LogoutResponse extends SFBean {
}
