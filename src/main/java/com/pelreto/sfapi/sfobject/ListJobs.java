package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message ListJobs. */
public class ListJobs extends SFBean {
}
