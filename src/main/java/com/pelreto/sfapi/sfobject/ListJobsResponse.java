package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message ListJobsResponse. */
public class ListJobsResponse extends SFBean {
}
