package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message ListSFObjectsResponse. */
public class ListSFObjectsResponse extends SFBean {
}
