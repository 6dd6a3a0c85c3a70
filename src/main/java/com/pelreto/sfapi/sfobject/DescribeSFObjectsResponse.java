package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message DescribeSFObjectsResponse. */
public class DescribeSFObjectsResponse extends SFBean {
}
