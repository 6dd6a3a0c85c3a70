package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message UpsertResponse. */
public class UpsertResponse extends SFBean {
}
