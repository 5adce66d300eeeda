// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallRequest (Play Core is not served).
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds module names only; Play Core's request also carries languages through addLanguage and
 * getLanguages.
 */
public class SplitInstallRequest {
  private final List<String> moduleNames;

  private SplitInstallRequest(List<String> moduleNames) {
    this.moduleNames = moduleNames;
  }

  public List<String> getModuleNames() {
    return new ArrayList<>(moduleNames);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private final List<String> moduleNames = new ArrayList<>();

    public Builder addModule(String moduleName) {
      moduleNames.add(moduleName);
      return this;
    }

    public SplitInstallRequest build() {
      return new SplitInstallRequest(moduleNames);
    }
  }
}
