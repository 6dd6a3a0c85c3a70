package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message GetJobResultEmbedded. */
public class GetJobResultEmbedded extends SFBean {
}
