package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message IsValidSession. */
public class IsValidSession extends SFBean {
}
