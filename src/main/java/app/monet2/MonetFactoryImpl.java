/*
 * Lazily created singleton that fulfils EngineFactory by delegating each call to MonetFactory's
 * static methods. Names and results do not line up one-to-one: createSource yields a single-input
 * module, createSink a pipeline, and createRenderer a source module.
 */
package app.monet2;

import app.monet.BaseEngine;
import app.monet.Engine;
import app.monet.EngineFactory;
import monetsource.SourceModule;
import monetmodule.SingleInputModule;
import monetpipeline.Pipeline;

public class MonetFactoryImpl implements EngineFactory {
    private MonetFactory factory = null;

    private MonetFactoryImpl() {
        // This object only serves as a call target; the methods called on it are static and
        // resolve on the class.
        this.factory = new MonetFactory();
    }

    public static MonetFactoryImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this class, and class
     * initialization ensures it is built only once.
     */
    private static class InstanceHolder {
        private static MonetFactoryImpl INSTANCE = new MonetFactoryImpl();
    }

    @Override
    public Engine createEngine() {
        return factory.createConfig();
    }

    @Override
    public SingleInputModule createSource(BaseEngine baseConfig, String moduleClassName)
    {
        return factory.createSingleInputModule(baseConfig, moduleClassName);
    }

    @Override
    public Pipeline createSink(BaseEngine baseConfig) {
        return factory.createPipeline(baseConfig);
    }

    @Override
    public SourceModule createRenderer(BaseEngine baseConfig)
    {
        return factory.createSourceModule(baseConfig);
    }
}
