/*
 * Builds two targets of the generated Ant script. The clear target deletes the work directory and
 * the target directory, then calls clear.classes. The prepare target calls clear, recreates those
 * directories and then calls precompile. The precompile target is also handed to the module
 * generator as a pre-build target.
 */
package unnamed;

public class CleanBuildPhases extends AbstractHandler
{
  private ModuleCompileAntGenerator target;

  public CleanBuildPhases(AntScriptBuilder builder, ModuleCompileAntGenerator target)
  {
    super(builder);
    this.target = target;
  }

  @Override
  public void execute()
  {
    {
      AntTarget phase = resolveName("clear", true);
      phase.addChild(new DeleteTask("${build.work.dir}"));

      // The target directory is deleted only when output paths are not overridden, and the same
      // test guards its re-creation in prepare, so the two stay in step.
      if (! getProject().isOutputPathsOverride())
        phase.addChild(new DeleteTask("${target.dir}"));

      if (getProject().shouldUseOutputPaths(getSettings()) && !getProject().isOutputPathsOverride())
      {
        InnerCallAction call = new InnerCallAction("clear.classes");
        phase.addChild(call);
      }

      wrapItem(phase);
    }
    {
      // This local named target shadows the field of the same name, which is why the module
      // generator is reached as this.target below.
      AntTarget target = resolveName("prepare", true);
      getContext().setTargetDisabledIf(target, "buildphase-cleanup");

      InnerCallAction call = new InnerCallAction("clear");
      target.addChild(call);
      getContext().prepareTarget = getContext().createChainedTarget(null, "buildphase-cleanup", true, getContext().getAntProject());

      target.addChild(new MkdirTask("${build.work.dir}"));
      if (! getProject().isOutputPathsOverride())
        target.addChild(new MkdirTask("${target.dir}"));

      if (! getTarget().isTargeted() && ! getSettings().getConfigInfo().useJavac2().getTypedValue() && getTarget().hasResolvedDependencies())
      {
      }
      
      wrapItem(target);

      AntTarget precompile = wrapItem(resolveName("precompile", false));
      // The prepare target calls the precompile target.
      target.addChild(new InnerCallAction("precompile"));
      // this.target is the ModuleCompileAntGenerator field, not the local prepare target.
      this.target.addPreBuildTargets(precompile);
    }
  }
}
