package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message GetJobResultResponse. */
public class GetJobResultResponse extends SFBean {
}
