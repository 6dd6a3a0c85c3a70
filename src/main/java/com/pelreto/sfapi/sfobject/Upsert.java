package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message Upsert. */
public class Upsert extends SFBean {
}
