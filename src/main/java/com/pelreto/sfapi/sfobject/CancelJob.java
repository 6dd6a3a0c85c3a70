package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message CancelJob. */
public class CancelJob extends SFBean {
}
