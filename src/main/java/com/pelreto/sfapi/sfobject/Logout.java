package com.pelreto.sfapi.sfobject;

/** The SFAPI service's message Logout. */
public class Logout extends SFBean {
}
