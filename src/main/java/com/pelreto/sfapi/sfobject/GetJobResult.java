package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message GetJobResult. */
public class GetJobResult extends SFBean {
}
