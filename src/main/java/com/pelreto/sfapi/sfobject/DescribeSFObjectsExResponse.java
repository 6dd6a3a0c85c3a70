package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message DescribeSFObjectsExResponse. */
public class DescribeSFObjectsExResponse extends SFBean {
}
