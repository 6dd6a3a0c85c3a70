package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message InsertResponse. */
public class InsertResponse extends SFBean {
}
