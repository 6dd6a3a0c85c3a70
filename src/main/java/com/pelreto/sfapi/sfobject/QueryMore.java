package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message QueryMore. */
public class QueryMore extends SFBean {
}
