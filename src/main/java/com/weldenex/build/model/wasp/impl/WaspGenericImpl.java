/*
 * Platform target for the generic package that adds no settings of its own and persists under the
 * "generic" tag.
 */
package com.weldenex.build.model.wasp.impl;

import unnamed.GenericSettings;
import unnamed.LauncherSettings;

public class WaspGenericImpl extends WaspTargetImpl implements GenericSettings
{
  public WaspGenericImpl(LauncherSettings model)
  {
    super(model, "generic");
    init();
  }

  public String getPathID() { return "generic"; }
}
