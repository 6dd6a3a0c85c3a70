package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message Update. */
public class Update extends SFBean {
}
