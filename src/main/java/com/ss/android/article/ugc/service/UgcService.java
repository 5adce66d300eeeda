/*
 * Empty service interface; its nested UgcServiceStub implements it with no members.
 */
package com.ss.android.article.ugc.service;

public interface UgcService {

    public static final class UgcServiceStub implements UgcService {

    }
}
