package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message Delete. */
public class Delete extends SFBean {
}
