package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message UpdateResponse. */
public class UpdateResponse extends SFBean {
}
