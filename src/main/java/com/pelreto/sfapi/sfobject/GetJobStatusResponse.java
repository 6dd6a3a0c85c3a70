package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message GetJobStatusResponse. */
public class GetJobStatusResponse extends SFBean {
}
