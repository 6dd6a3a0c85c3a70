package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message SubmitQueryJobResponse. */
public class SubmitQueryJobResponse extends SFBean {
}
