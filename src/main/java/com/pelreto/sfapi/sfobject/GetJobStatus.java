package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message GetJobStatus. */
public class GetJobStatus extends SFBean {
}
