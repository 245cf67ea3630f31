package com.weldenex;

import unnamed.JobProcessor;
import unnamed.ModuleHelpers;

public class BuildMain {
   /**
    * Starts the default job processor before the helpers run.
    */
   public static void main(String[] args) {
      JobProcessor.getDefault().start();
      ModuleHelpers helpers = new ModuleHelpers();
      helpers.run();
   }
}
