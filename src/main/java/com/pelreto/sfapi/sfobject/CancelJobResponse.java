package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message CancelJobResponse. */
public class CancelJobResponse extends SFBean {
}
