/*
 * Static creation helpers for engine, source-module, single-input-module and pipeline objects.
 * Single-input modules are loaded by reflection from the package of MonetModuleInner. Pipelines
 * are returned only when they report themselves valid. Both of these return null on failure.
 */
package app.monet2;

import app.monet.BaseEngine;
import app.monet.Engine;
import monetpipelineimpl.PipelineImpl;
import com.tencent.monet.module.MonetModuleInner;
import monetsource.SourceModule;
import monetmodule.SingleInputModule;
import monetpipeline.Pipeline;
import monetsourceimpl.SourceModuleImpl;
import monetengine.EngineImpl;
import app.log.Logger2;

import java.lang.reflect.Constructor;

public class MonetFactory{

    public static Engine createConfig() {
        return new EngineImpl();
    }

    public static SourceModule createSourceModule(BaseEngine baseConfig) {
        return new SourceModuleImpl(baseConfig);
    }

    /**
     * moduleClassName is relative: "Foo" loads Foo in MonetModuleInner's package through its
     * public no-arg constructor, and baseConfig is not used. A missing class, a missing
     * constructor or a failed cast to SingleInputModule is logged and yields null.
     */
    public static SingleInputModule createSingleInputModule(BaseEngine baseConfig, String moduleClassName) {
        SingleInputModule rst = null;
        try {
            String packageName = MonetModuleInner.class.getPackage().getName();
            String className = packageName + "." + moduleClassName;
            Class moduleClass = Class.forName(className);
            Constructor<?> ctor = moduleClass.getConstructor();
            rst = (SingleInputModule) ctor.newInstance();
        } catch (Exception ex) {
            Logger2.log("MonetFactory","createSingleInputModule failed, ex=" + ex.toString());
        }
        return rst;
    }

    /**
     * A PipelineImpl that reports itself invalid is dropped and null is returned.
     */
    public static Pipeline createPipeline(BaseEngine baseConfig) {
        Pipeline rst = null;
        PipelineImpl pipeline = new PipelineImpl(baseConfig);
        if(pipeline.isValid()) {
            rst = pipeline;
        }
        return rst;
    }

}
