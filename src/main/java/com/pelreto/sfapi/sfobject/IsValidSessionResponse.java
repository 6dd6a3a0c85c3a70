package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message IsValidSessionResponse. */
public class IsValidSessionResponse extends SFBean {
}
