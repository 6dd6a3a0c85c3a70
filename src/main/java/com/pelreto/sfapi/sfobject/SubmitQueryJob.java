package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message SubmitQueryJob. */
public class SubmitQueryJob extends SFBean {
}
