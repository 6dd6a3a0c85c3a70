package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message Query. */
public class Query extends SFBean {
}
