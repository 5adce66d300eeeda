/*
 * Workspace contract giving a workspace id, plus a shared singleton Locator that has no methods.
 */
package com.ss.android.article.ugc.workspace;

/**
 * 投稿空间
 */
public interface UgcWorkspace {

    public String getWorkspaceId();

    Locator locator = Locator.instance;


    public final class Locator {

        public static final Locator instance = new Locator();
    }

}
