package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message DescribeSFObjects. */
public class DescribeSFObjects extends SFBean {
}
