/*
 * Singleton directory model rooted at PathCleanerRoot.rootPath whose directory list is the
 * inherited one plus a db directory resolved against the same instance. The static block builds
 * INSTANCE first and derives dbDirName from it, and getDirectories appends that name to whatever
 * list the superclass returns.
 */
package com.bytedance.i18n.business.pathcleaner;

import com.bytedance.cleaner.ModelDirectories;

import java.util.List;

public final class PathCleanerPrefs
  extends ModelDirectories
{
  public static final String dbDirName;
  public static final PathCleanerPrefs INSTANCE;
  
  /**
   * INSTANCE has to exist before dbDirName because the name comes from that instance's resolve,
   * and dbDirName stays null until this block assigns it.
   */
  static
  {
    PathCleanerPrefs instance = new PathCleanerPrefs();
    INSTANCE = instance;
    dbDirName = instance.resolve("db");
  }
  
  public PathCleanerPrefs()
  {
    super(PathCleanerRoot.rootPath);
  }
  
  @Override
  public List<String> getDirectories()
  {
    List<String> directories = super.getDirectories();
    // Appended after every inherited entry, and it would be null if this ran before the static
    // block had assigned dbDirName.
    directories.add(dbDirName);
    return directories;
  }
}
