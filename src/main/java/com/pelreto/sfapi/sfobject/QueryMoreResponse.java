package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message QueryMoreResponse. */
public class QueryMoreResponse extends SFBean {
}
