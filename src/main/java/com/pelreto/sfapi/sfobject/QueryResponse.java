package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message QueryResponse. */
public class QueryResponse extends SFBean {
}
