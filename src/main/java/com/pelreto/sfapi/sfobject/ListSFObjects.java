package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message ListSFObjects. */
public class ListSFObjects extends SFBean {
}
