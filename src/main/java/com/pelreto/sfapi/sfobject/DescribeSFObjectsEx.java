package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message DescribeSFObjectsEx. */
public class DescribeSFObjectsEx extends SFBean {
}
