package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message DeleteResponse. */
public class DeleteResponse extends SFBean {
}
