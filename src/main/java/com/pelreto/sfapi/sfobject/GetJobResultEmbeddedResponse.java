package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message GetJobResultEmbeddedResponse. */
public class GetJobResultEmbeddedResponse extends SFBean {
}
