package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message Insert. */
public class Insert extends SFBean {
}
